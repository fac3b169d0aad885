package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// At launch an account stored on the device logs in again; the app goes to Main, or to Onboarding when that fails.
@RunWith(RobolectricTestRunner::class)
class AutoLoginTest : SignInTest() {

    /** Launches with this account stored on the device and returns the screen the splash opens. */
    private fun launchWith(email: String, password: String): String {
        AccountManager.get(app).addAccountExplicitly(Account(email, BuildConfig.APPLICATION_ID), password, null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        if (!splash.get().hasWindowFocus()) splash.windowFocusChanged(true)
        waitFor("next screen", 30) { splash.get().isFinishing }
        return started().component!!.className
    }

    @Test fun storedAccountLogsInAndGoesToMain() {
        assertEquals(MainActivity::class.java.name, launchWith("fan@example.com", "courtside"))
    }

    @Test fun storedAccountWithAStalePasswordGoesToOnboarding() {
        assertEquals(OnboardingActivity::class.java.name, launchWith("fan@example.com", "changed-elsewhere"))
    }
}
