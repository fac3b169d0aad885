/*
 * Follows the system's add-account path. It finds the service that answers the authenticator
 * intent, binds it and asks AccountAuthenticator for an account. It then drives LoginActivity from
 * the returned intent until a device account named after the e-mail appears. app, waitFor and
 * accounts are inherited from SignInTest.
 */
package fiba.tv.livebasketball

import android.accounts.AccountManager
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.EditText
import fiba.tv.livebasketball.utils.AccountAuthenticator
import fiba.tv.livebasketball.utils.AuthenticatorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// Adding an account of the app's type in the system's settings opens the login screen, which creates it.
@RunWith(RobolectricTestRunner::class)
class AddAccountTest : SignInTest() {

    @Test fun addAccountLeadsToLogin() {
        // what the settings app does: find the authenticator service, bind it, ask it to add an account
        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        // single() fails unless exactly one service in the package answers the intent.
        val found = app.packageManager.queryIntentServices(bind, PackageManager.GET_META_DATA).single().serviceInfo
        assertEquals(AuthenticatorService::class.java.name, found.name)
        assertNotNull(Robolectric.setupService(AuthenticatorService::class.java).onBind(bind))
        // Even with a null response, the authenticator returns the login intent under KEY_INTENT.
        val answer = AccountAuthenticator(app).addAccount(null, BuildConfig.APPLICATION_ID, null, null, null)
        val intent = answer.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)

        // Starting login from that intent carries the response extra, as the settings app would.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.txtEmail).setText("fan@example.com")
        login.findViewById<EditText>(R.id.txtPassword).setText("courtside")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        waitFor("account", 30) { accounts().isNotEmpty() }
        // single() also checks that no second account was created.
        assertEquals("fan@example.com", accounts().single().name)
    }
}
