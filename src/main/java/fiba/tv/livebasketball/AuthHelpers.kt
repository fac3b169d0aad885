/*
 * Links the device AccountManager to the InPlayer account API for sign-in, sign-out and password
 * reset. checkAccount reads stored credentials and re-authenticates through login, which on
 * success stores the account again with the serialized authorization model. Logout only removes
 * the local account. A listener that checkAccount registers opens onboarding once no account of
 * this type remains.
 */
package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.sdk.inplayer.callback.InPlayerCallback
import com.sdk.inplayer.configuration.InPlayer
import com.sdk.inplayer.model.account.InPlayerAuthorizationModel
import com.sdk.inplayer.model.assets.InPlayerAccessControlType
import com.sdk.inplayer.model.assets.InPlayerAccessFee
import com.sdk.inplayer.model.assets.InPlayerAccessType
import com.sdk.inplayer.model.assets.InPlayerItemType
import com.sdk.inplayer.model.assets.InPlayerSetupFee
import com.sdk.inplayer.model.assets.InPlayerTrialPeriod
import com.sdk.inplayer.model.assets.ItemMetadata
import com.sdk.inplayer.model.error.InPlayerException

object AuthHelpers {

    private val TAG = AuthHelpers::class.java.simpleName
    
    /**
     * Kept on the singleton so that a later checkAccount can unregister the earlier listener
     * before adding its own.
     */
    private var accountsUpdateListener: OnAccountsUpdateListener? = null

    interface LoginCallback {

        fun loginCallback(success: Boolean, error: String?)
    }

    interface ResetCallback {

        fun resetCallback(data: String?, error: InPlayerException?)
    }

    /**
     * With a stored account, the result arrives later through the callback once the remote login
     * finishes. With none, it reports false and a null error at once. Both branches then install
     * the listener.
     */
    fun checkAccount(context: Context, callback: LoginCallback) {
        val accountManager: AccountManager = AccountManager.get(context)
        val accounts = accountManager.getAccountsByType(BuildConfig.APPLICATION_ID)

        if (accounts.isNotEmpty()) {

            // Only the first account is used, and its name is the email that createLocalAccount
            // stored.
            val email = accounts[0].name
            val password = accountManager.getPassword(accounts[0])

            login(context, email, password, callback)

        } else {

            logout(context)
            callback.loginCallback(false, null)
        }

        // One listener at a time: the one an earlier launch registered goes first.
        accountsUpdateListener?.let { accountManager.removeOnAccountsUpdatedListener(it) }
        accountsUpdateListener = OnAccountsUpdateListener { accountsUpdated ->
            // The listener hears of every account on the device, not only of this app's type.
            if (accountsUpdated.none { it.type == BuildConfig.APPLICATION_ID }) {
                logout(context)

                val logoutIntent = Intent(context, OnboardingActivity::class.java)

                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                (context as AppCompatActivity).startActivity(logoutIntent)
                (context as AppCompatActivity).finish()
            }
        }

        try {
            // Because updateImmediately is false, the listener fires only on later changes. A null
            // handler delivers callbacks on the main thread.
            accountManager.addOnAccountsUpdatedListener(accountsUpdateListener, null, false)
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    /**
     * Checks only that an account of this type exists, not that its credentials still
     * authenticate.
     */
    fun isLoggedIn(context: Context): Boolean {
        val accountManager: AccountManager = AccountManager.get(context)
        val accounts = accountManager.getAccountsByType(BuildConfig.APPLICATION_ID)

        return !(accounts.isEmpty())
    }

    /**
     * The email becomes the account name, and the password is kept by AccountManager. The
     * authorization model is saved as JSON under the user data key inPlayerUser, and the access
     * token goes under the token type full_access.
     */
    fun createLocalAccount(
        context: Context,
        email: String,
        password: String,
        inPlayerAM: InPlayerAuthorizationModel
    ) {
        val account = Account(email, BuildConfig.APPLICATION_ID)
        Log.d(TAG, "creating local account")

        val accountManager = AccountManager.get(context)
        val options = Bundle()

        options.putString("inPlayerUser", Gson().toJson(inPlayerAM, InPlayerAuthorizationModel::class.java))
        accountManager.addAccountExplicitly(account, password, options)
        accountManager.setAuthToken(account,"full_access",inPlayerAM.accessToken)
    }

    /**
     * Removes only the first account of this type. Releases older than API 22 use removeAccount
     * with no callback, so that result is not awaited.
     */
    fun removeLocalAccount(context: Context) {
        val accountManager = AccountManager.get(context)

        val accounts = accountManager.getAccountsByType(BuildConfig.APPLICATION_ID)
        if (accounts.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccountExplicitly(accounts[0])
            } else {
                accountManager.removeAccount(accounts[0], null, null)
            }
        }
    }

    fun checkNewAccount(intent: Intent?): Boolean {
        // A null intent, missing extras or an absent key all yield false.
        return intent?.extras?.getBoolean("is_adding_new_account", false) ?: false

    }

    fun isValidEmail(target: CharSequence) =
        !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()

    /**
     * On failure it stores nothing and reports false along with the first entry of the exception's
     * error list.
     */
    fun login(context: Context, username: String, password: String, callback: LoginCallback) {
        InPlayer.Account.authenticate(username, password, object : InPlayerCallback<InPlayerAuthorizationModel, InPlayerException> {
            override fun done(model: InPlayerAuthorizationModel?, e: InPlayerException?) {

                if (e == null) {
                    createLocalAccount(context, username, password, model!!)
                    callback.loginCallback(true, null)
                } else {
                    callback.loginCallback(false, e.errorsList.first())
                }

            }
        })
    }

    /**
     * Passes the data and the exception on unchanged; the ResetCallback decides what they mean.
     */
    fun requestNewPassword(email: String, callback: ResetCallback) {
        InPlayer.Account.requestNewPassword(
            email,
            object : InPlayerCallback<String, InPlayerException> {
                override fun done(data: String?, e: InPlayerException?) {
                    callback.resetCallback(data, e)
                }
            })
    }

    fun setNewPassword(
        token: String,
        newPassword: String,
        newPasswordConfirmation: String,
        callback: ResetCallback
    ) {
        InPlayer.Account.setNewPassword(token, newPassword, newPasswordConfirmation, object : InPlayerCallback<String, InPlayerException> {
            override fun done(data: String?, e: InPlayerException?) {
                callback.resetCallback(data, e)
            }
        })
    }

    /**
     * No remote sign-out is made. If no account of this type remains afterwards, the listener that
     * checkAccount registered opens onboarding.
     */
    fun logout(context: Context) {
        removeLocalAccount(context)
    }

    class InPlayerItem(
        val id: Long,
        val merchantId: Long,
        val merchantUUID: String,
        val isActive: Boolean,
        val title: String,
        val createdAt: Long,
        val updatedAt: Long,
        val accessFees: List<InPlayerAccessFee>,
        val accessControlType: InPlayerAccessControlType,
        val itemType: InPlayerItemType,
        val metahash: Map<String, String>,
        val metadata: List<ItemMetadata>
    )

    /**
     * Because trialPeriod, setupFee and expiresAt are nullable, a fee may lack any of them.
     */
    class InPlayerAccessFeee(
        val id: Long,
        val merchantId: Long,
        val amount: Float,
        val currency: String,
        val description: String,
        val accessType: InPlayerAccessType,
        val itemType: String,
        val trialPeriod: InPlayerTrialPeriod?,
        val setupFee: InPlayerSetupFee?,
        val expiresAt: Long?
    )
}
