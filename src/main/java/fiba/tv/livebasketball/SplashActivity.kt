/*
 * Runs the launch sequence. Once the window first gains focus, it fades the logos in and the text
 * logo out, applies the stored app language, then loads remote config through ApiService, retrying
 * after delays. A successful load leads to checkAuth, which checks for an update and, unless
 * Utils.update is 2, downloads filters and routes onward. A notification launch goes straight to
 * MainActivity; otherwise the account check picks MainActivity or OnboardingActivity. The fields
 * nRetry, notificationOpened and animated carry state between these asynchronous steps.
 */
package fiba.tv.livebasketball

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.google.firebase.FirebaseApp
import fiba.tv.livebasketball.utils.AnimationListener
import java.util.Locale

class SplashActivity : AppCompatActivity() {
    lateinit var imgLogo: ImageView
    lateinit var imgTextLogo: ImageView
    /**
     * Count of failed config loads; it starts at 0, only grows and is compared in checkRetry
     * against Utils.MAX_CONFIG_RETRY.
     */
    var nRetry: Int = 0
    /**
     * Set from the boolean extra "notification"; checkAuth reads it to skip the account check.
     */
    var notificationOpened = false
    /**
     * Becomes true only when the fade-in ends, so focus gains after that point do not replay the
     * sequence.
     */
    var animated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setFullSpace(window)
        setContentView(R.layout.activity_splash)

        if (intent.getBooleanExtra("notification", false)) {
            notificationOpened = true
        }

        imgTextLogo = findViewById(R.id.imgTextLogo)
        imgLogo = findViewById(R.id.imgLogo)

        FirebaseApp.initializeApp(applicationContext)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (AuthHelpers.checkNewAccount(intent)) {
            try {
                // REQUEST_ACCOUNT_MANAGER_LOGIN is not handled in onActivityResult; a missing
                // LoginActivity is only logged.
                startActivityForResult(Intent(this, LoginActivity::class.java), Utils.REQUEST_ACCOUNT_MANAGER_LOGIN)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The fade-in waits 1000 ms and lasts 1000 ms, the handler adds 1000 ms, and the fade-out
        // waits 1000 ms and lasts 1000 ms, so the config load starts about 5 seconds after focus.
        if (hasFocus && !animated) {
            //animate logo
            val animationSet = AnimationSet(true)
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnimation.duration = 1000L
            fadeInAnimation.startOffset = 1000

            animationSet.addAnimation(fadeInAnimation)
            animationSet.fillAfter = true
            // The listener sits on the set, so its end callback fires when the set finishes on
            // imgTextLogo.
            animationSet.setAnimationListener {
                onAnimationEnd {
                    //animate logo text
                    animated = true

                    Handler().postDelayed({
                        val animationSet = AnimationSet(true)
                        val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)

                        fadeOutAnimation.duration = 1000L
                        fadeOutAnimation.startOffset = 1000

                        animationSet.addAnimation(fadeOutAnimation)
                        animationSet.fillAfter = true
                        animationSet.setAnimationListener {
                            onAnimationEnd {
                                Utils.getAppLanguages(this@SplashActivity)
                                val appLanguage = Utils.loadKey(this@SplashActivity, "app_language")

                                // With no stored language, "en" is saved but setLanguage is not
                                // called; a stored value is applied instead.
                                if (appLanguage.isEmpty())
                                    Utils.saveKey(this@SplashActivity, "app_language", "en")
                                else
                                    Utils.setLanguage(this@SplashActivity, appLanguage)

                                loadConfig({ completed ->
                                    checkRetry(completed)
                                })
                            }
                        }
                        imgTextLogo.startAnimation(animationSet)
                    }, 1000)
                }
            }

            imgLogo.startAnimation(fadeInAnimation)
            imgTextLogo.startAnimation(animationSet)
        }
    }

    /**
     * The first failure makes nRetry 1. While it stays below Utils.MAX_CONFIG_RETRY, another load
     * runs after 5000 ms. At the limit, the country is logged and an alert is shown, which
     * finishes the activity only when it reports true.
     */
    fun checkRetry(completed: Boolean) {
        if (completed) {
            checkAuth()
        } else {
            nRetry++

            Utils.logEvent("download_app_settings_error", "Retry", "${nRetry} retry")

            if(nRetry < Utils.MAX_CONFIG_RETRY) {
                Handler().postDelayed({
                    loadConfig({
                        completed ->
                        checkRetry(completed)
                    })
                }, 5000)
            } else {
                Utils.logEvent("download_app_settings_error", "Country", Locale.getDefault().country)
                Utils.showAlert(this, resources.getString(R.string.error_config_title), resources.getString(R.string.error_config), { result ->
                    if (result) finish()
                })
            }
        }
    }

    fun checkAuth() {
        if (Utils.config != null)
            Utils.logEvent("config_version", "Version", Utils.config?.version.toString())

        Utils.checkUpdate(this)

        // When Utils.update is 2 nothing further happens here, so no navigation starts from this
        // method.
        if (Utils.update != 2) {
            //download filters
            Utils.downloadFilters()

            if (!notificationOpened) {
                // The error string is ignored; any failed login leads to onboarding.
                AuthHelpers.checkAccount(this, object : AuthHelpers.LoginCallback {
                    override fun loginCallback(login: Boolean, error: String?) {
                        if (login)
                            gotoMain()
                        else
                            gotoOnboarding()
                    }
                })
            } else
                gotoNotification()
        }
    }

    fun loadConfig(completion: (Boolean) -> Unit) {
        ApiService.loadConfig({ completed ->
            completion(completed)
        })
    }

    /**
     * Starts MainActivity with the same flags as gotoMain, then finishes this activity.
     */
    fun gotoNotification() {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        startActivity(mainIntent)
        finish()
    }

    fun gotoMain() {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        startActivity(mainIntent)
        finish()
    }

    fun gotoOnboarding() {
        val onboardingIntent = Intent(this, OnboardingActivity::class.java)
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        // On API 21 and above, imgLogo is paired with the transition name "splashLogo" for a
        // shared-element transition; older versions start plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    Pair<View, String>(imgLogo, "splashLogo")
            )

            startActivity(onboardingIntent, options.toBundle())
        } else
            startActivity(onboardingIntent)

        finish()
    }
}

/**
 * Configures an AnimationListener in a block with the listener as receiver, as
 * onWindowFocusChanged does with onAnimationEnd. The inner call passes an object, not a function,
 * so it resolves to Animation's own setter rather than recursing into this extension.
 */
inline fun Animation.setAnimationListener(func: AnimationListener.() -> Unit) {
    val listener = AnimationListener()
    listener.func()
    setAnimationListener(listener)
}
