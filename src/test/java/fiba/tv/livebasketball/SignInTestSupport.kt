package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.app.ProgressDialog
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import stubs.inplayer.InPlayerServer

/**
 * Base of the sign-in tests: a sign-in stand-in server per test beside the content one. The SDK
 * reads its server URL when the Application starts, so the application is created lazily, after
 * this @Before has set the URL.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class SignInTest : ContentTest() {
    lateinit var signIn: InPlayerServer
    private var previousUrl: String? = null

    @Before fun startSignInServer() {
        signIn = InPlayerServer.start(0)
        previousUrl = System.setProperty("inplayer.serverUrl", signIn.url())
    }

    @After fun stopSignInServer() {
        signIn.stop()
        previousUrl?.let { System.setProperty("inplayer.serverUrl", it) } ?: System.clearProperty("inplayer.serverUrl")
    }

    val app get() = RuntimeEnvironment.getApplication()

    fun accounts(): Array<Account> = AccountManager.get(app).getAccountsByType(BuildConfig.APPLICATION_ID)

    /** Logs in through the app's helper, as the login screen does, and waits for the answer. */
    fun login(email: String, password: String): Boolean {
        var answer: Boolean? = null
        AuthHelpers.login(app, email, password, object : AuthHelpers.LoginCallback {
            override fun loginCallback(success: Boolean, error: String?) { answer = success }
        })
        waitFor("login", 30) { answer != null }
        return answer!!
    }

    /** The alert the app shows last, leaving out its loading indicator. */
    fun alert(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog && it.isShowing }
}
