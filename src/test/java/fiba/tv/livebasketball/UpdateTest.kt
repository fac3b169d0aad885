/*
 * Checks the update dialog that SplashActivity shows from the loaded config. With update_android
 * set to 1, an optional "Update available" dialog appears while the app goes on to onboarding, and
 * its negative button only closes it. With 2, a forced "Update required" dialog appears, no screen
 * is started, and the negative button finishes the splash.
 */
package fiba.tv.livebasketball

import android.content.DialogInterface
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

// The update prompt from the config, after the splash has loaded it
@RunWith(RobolectricTestRunner::class)
class UpdateTest : ContentTest() {
    // The content server lets a query override app settings: a version limit above this build's asks for an update
    private fun splashWithUpdate(type: Int): SplashActivity {
        BuildConfig.CONFIG_URL = server.url() + "config?update_version_limit_android=95&update_android=$type"
        // The config is loaded after CONFIG_URL is set, so it is read from the URL that carries
        // the overrides.
        loadConfig()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // checkAuth is the call after which the tests find the dialog and the next screen.
        splash.checkAuth()
        return splash
    }

    @Test
    fun optionalUpdateShowsTheDialogAndTheAppGoesOn() {
        val splash = splashWithUpdate(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Update available", shadowOf(dialog).title.toString())
        // Not signed in: on to onboarding
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The dismissal is handled on the main looper, which is idled before the dialog's state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateStopsTheApp() {
        val splash = splashWithUpdate(2)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Update required", shadowOf(dialog).title.toString())
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }
}
