package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Logging out from the More menu, or removing the account in the system's settings, leads to Onboarding.
@RunWith(RobolectricTestRunner::class)
class LogoutTest : SignInTest() {

    @Test fun logoutFromTheMoreMenu() {
        loadConfig()
        login("fan@example.com", "courtside")
        val more = main(R.id.action_item5).get().moreFragment.listMore
        // row 0 is the section header, row 1 the login/logout entry
        more.row(1).itemView.performClick()
        assertEquals(0, accounts().size)
        assertEquals(OnboardingActivity::class.java.name, started().component!!.className)
    }

    @Test fun accountRemovedInSettings() {
        // The device holds an account of another app too, and the app was launched twice
        AccountManager.get(app).addAccountExplicitly(Account("fan@example.com", "com.example.mail"), null, null)
        login("fan@example.com", "courtside")
        repeat(2) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            if (!splash.get().hasWindowFocus()) splash.windowFocusChanged(true)
            waitFor("main", 30) { splash.get().isFinishing }
            assertEquals(MainActivity::class.java.name, started().component!!.className)
        }

        AccountManager.get(app).removeAccountExplicitly(accounts().single())
        assertEquals(OnboardingActivity::class.java.name, started().component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
