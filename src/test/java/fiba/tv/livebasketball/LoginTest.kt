/*
 * Drives LoginActivity under Robolectric against the sign-in service that SignInTest provides.
 * Each test builds a fresh login screen through loginScreen, fills the e-mail and password fields
 * and clicks one button. It then checks the accounts on the device, the latest toast and the next
 * activity started. Only the sign-up test loads the config, because the page that button opens
 * comes from it.
 */
package fiba.tv.livebasketball

import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Logging in with e-mail and password creates the local account and moves on; skipping, and the sign-up page.
@RunWith(RobolectricTestRunner::class)
class LoginTest : SignInTest() {

    /**
     * Runs setup before the fields are filled, so the views exist when their text is set; the
     * empty defaults let the skip and sign-up tests call it with no arguments.
     */
    private fun loginScreen(email: String = "", password: String = ""): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.txtEmail).setText(email)
        login.findViewById<EditText>(R.id.txtPassword).setText(password)
        return login
    }

    @Test fun goodPasswordCreatesTheAccountAndMovesOn() {
        loginScreen("fan@example.com", "courtside").findViewById<Button>(R.id.btnLogin).performClick()
        // The login finishes asynchronously, so the test polls until an account appears instead of
        // checking right after the click.
        waitFor("next screen", 30) { accounts().isNotEmpty() }
        assertEquals("fan@example.com", accounts().single().name)
        assertEquals(NotificationsActivity::class.java.name, started().component!!.className)
    }

    @Test fun wrongPasswordShowsTheServiceErrorAndCreatesNothing() {
        loginScreen("fan@example.com", "airball").findViewById<Button>(R.id.btnLogin).performClick()
        // Waits for any toast and then checks its exact text, so a different error message fails
        // the assertion instead of leaving the wait to time out.
        waitFor("error", 30) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertEquals(0, accounts().size)
        // An empty started-activity queue shows that a failed login keeps the user on the login
        // screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun skipGoesOnWithoutAnAccount() {
        loginScreen().findViewById<Button>(R.id.btnSkipLogin).performClick()
        assertEquals(NotificationsActivity::class.java.name, started().component!!.className)
        assertEquals(0, accounts().size)
    }

    @Test fun signUpOpensTheConfiguredPage() {
        loadConfig()
        val signup = loginScreen().findViewById<Button>(R.id.btnSignup)
        assertEquals(View.VISIBLE, signup.visibility)
        signup.performClick()
        val page = started()
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(server.url() + "page/signup", page.getStringExtra("url"))
    }
}
