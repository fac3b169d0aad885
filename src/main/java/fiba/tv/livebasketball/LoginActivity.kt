/*
 * Shows a sign-in screen where the user can log in with email and password, skip login, open a
 * sign-up page, or recover a password through two dialogs. Login and reset requests go through
 * AuthHelpers with callbacks. Each request shows the Utils loading indicator first and dismisses
 * it as the first step of its callback. A successful login and a skip both end in next(), which
 * either returns a result to the caller or opens the following screen. Recovery runs in order:
 * resetPassword() asks for the email, and setNewPassword() opens only when the alert after a
 * successful request reports success.
 */
package fiba.tv.livebasketball

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.sdk.inplayer.model.error.InPlayerException

class LoginActivity: AppCompatActivity() {

    /**
     * Set once in onCreate from the launching intent's "requestCode" extra, or -1 if the extra is
     * absent; next() compares it to decide how the screen exits.
     */
    private var requestCode: Int? = null

    val TAG = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)

        Utils.setFullSpace(this.window)
        setContentView(R.layout.activity_login)
        // Called after setContentView so the slide animations apply to this activity's entrance.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        requestCode = intent.getIntExtra("requestCode", -1)

        val txtEmail = findViewById<EditText>(R.id.txtEmail)
        val txtPassword = findViewById<EditText>(R.id.txtPassword)

        // Lets the keyboard's Done or Next action, or IME_NULL (sent for a hardware Enter key),
        // submit the form by running the Login button's click path; returning true consumes the
        // action, so focus does not move on.
        txtPassword.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_NULL,
                    EditorInfo.IME_ACTION_NEXT -> {
                        findViewById<Button>(R.id.btnLogin).performClick()
                        return true
                    }
                    else -> return false
                }
            }
        })

        // Skipping goes through the same next() route as a successful login, so the user proceeds
        // without signing in.
        findViewById<Button>(R.id.btnSkipLogin).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                next()
            }
        })

        findViewById<Button>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utils.showLoading(this@LoginActivity, getString(R.string.loading))
                // Both fields are read when the button is clicked, so the latest input is sent.
                // The callback dismisses the loading indicator whatever the outcome; on failure
                // the error text is shown as a long toast.
                AuthHelpers.login(this@LoginActivity, txtEmail.text.toString(), txtPassword.text.toString(), object : AuthHelpers.LoginCallback {
                    override fun loginCallback(success: Boolean, error: String?) {
                        Utils.dismissLoading(this@LoginActivity)
                        if (success) {
                            next()
                        } else {
                            Toast.makeText(this@LoginActivity, error, Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        })

        val btnSignup = findViewById<Button>(R.id.btnSignup)
        btnSignup.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                signup()
            }
        })

        // The button is hidden when config, appSettings or createAccount is null, or when
        // createAccount is empty, so signup() is reachable only with a non-empty URL.
        if (Utils.config?.appSettings?.createAccount.isNullOrEmpty()) {
            btnSignup.visibility = View.GONE
        }

        findViewById<Button>(R.id.btnForgot).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                forgot()
            }
        })

    }

    fun next() {

        if (requestCode == Utils.REQUEST_LOGIN) {
            // Only a caller that passed REQUEST_LOGIN gets RESULT_LOGIN_OK back; any other value,
            // including the -1 default, starts a new task below.
            setResult(Utils.RESULT_LOGIN_OK)
            finish()
        } else {
            // Which screen follows depends on Utils.alreadyAskNotifications: the main screen if it
            // returns true, otherwise the notifications screen. Both branches use the same intent
            // flags and then call finish(), so this screen is closed and Back does not lead back
            // to it.
            if (Utils.alreadyAskNotifications(this)) {
                val mainActivity = Intent(this, MainActivity::class.java)
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(mainActivity)

                finish()
            } else {
                val notificationsActivity = Intent(this, NotificationsActivity::class.java)
                notificationsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                notificationsActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                notificationsActivity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(notificationsActivity)

                finish()
            }
        }
    }

    fun signup() {
        // Guards the non-null assertion on the next line, which reads the same config chain again;
        // the URL opens under the sign-up title string.
        if (Utils.config?.appSettings?.createAccount != null) {
            Utils.openURL(this, Utils.config?.appSettings?.createAccount!!, getString(R.string.login_signup))
        }
    }

    fun forgot() {
        resetPassword()
    }

    fun resetPassword() {

        // The email field is built in code and set as the dialog's only content view; its text is
        // read only when Send is pressed.
        val txtEmail = EditText(this)
        txtEmail.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        txtEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        val resetAlert = AlertDialog.Builder(this)
                .setView(txtEmail)
                .setTitle(R.string.login_reset_title)
                .setMessage(R.string.login_reset_message)
                .setPositiveButton(R.string.login_reset_send) { dialog, id ->
                    Utils.showLoading(this@LoginActivity, getString(R.string.loading))

                    AuthHelpers.requestNewPassword(txtEmail.text.toString(), object: AuthHelpers.ResetCallback {
                        override fun resetCallback(data: String?, exception: InPlayerException?) {
                            Utils.dismissLoading(this@LoginActivity)

                            // Only a request without an exception can lead to setNewPassword(),
                            // and only when the alert reports success. On error, the exception's
                            // messages are joined with the default ", " separator, e.g. two errors
                            // "a" and "b" appear as "a, b".
                            if (exception == null) {
                                Utils.showAlert(this@LoginActivity, getString(R.string.login_reset_title), data ?: "") { success ->
                                    if (success) setNewPassword()
                                }
                            } else {
                                Utils.showAlert(this@LoginActivity, getString(R.string.login_reset_title), exception.errorsList.joinToString())
                            }

                            // Logs the email that was entered, together with the returned data and
                            // the exception.
                            Log.d(TAG, "requestNewPassword(${txtEmail.text}) Value: $data - exception: $exception")
                        }
                    })
                }
                .setNegativeButton(R.string.cancel) { dialog, id ->
                    dialog.dismiss()
                    Utils.dismissLoading(this@LoginActivity)
                }
                .show()

        // AlertDialog creates its buttons during show(), so getButton is called on the dialog that
        // show() returned, not on the builder.
        resetAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED)
        resetAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
    }

    fun setNewPassword() {

        // Inflated with no parent because the dialog hosts the view; the code and the two password
        // fields are looked up in this view only when Change is pressed.
        val view = LayoutInflater.from(this).inflate(R.layout.reset_dialog_newpassword, null)

        val resetAlert = AlertDialog.Builder(this)
                .setView(view)
                .setTitle(R.string.login_newpassword_title)
                .setMessage(R.string.login_newpassword_message)
                .setPositiveButton(R.string.login_newpassword_change) { dialog, id ->
                    Utils.showLoading(this@LoginActivity, getString(R.string.loading))

                    Log.d(TAG, "requestNewPassword()")

                    // Passes the code, the new password and its confirmation as raw strings in
                    // that order; this screen does not check them itself.
                    AuthHelpers.setNewPassword(view.findViewById<EditText>(R.id.txtCode).text.toString(), view.findViewById<EditText>(R.id.txtNewPassword).text.toString(), view.findViewById<EditText>(R.id.txtConfirmPassword).text.toString(), object: AuthHelpers.ResetCallback {
                        override fun resetCallback(data: String?, exception: InPlayerException?) {
                            Utils.dismissLoading(this@LoginActivity)

                            if (exception == null) {

                                // The empty lambda ignores the alert's result, so the recovery
                                // flow ends here.
                                Utils.showAlert(this@LoginActivity, getString(R.string.login_reset_title), data ?: "") { }

                            } else {
                                Utils.showAlert(this@LoginActivity, getString(R.string.login_reset_title), exception.errorsList.joinToString())
                            }

                            // findViewById here searches the activity's login layout, so the
                            // logged email is the one typed on the login screen, not a value from
                            // this dialog.
                            Log.d(TAG, "requestNewPassword(${findViewById<EditText>(R.id.txtEmail).text}) Value: $data - exception: $exception")
                        }
                    })
                }
                .setNegativeButton(R.string.cancel) { dialog, id ->
                    dialog.dismiss()
                    Utils.dismissLoading(this@LoginActivity)
                }
                .show()

        resetAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED)
        resetAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
    }

    /**
     * Any touch anywhere hides the soft keyboard while a view has focus; the event is still passed
     * on to super, so taps keep reaching their targets.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

}
