/*
 * Robolectric tests of SplashActivity against ContentTest's server. The splash helper builds the
 * activity and gives it window focus if setup left it unfocused. route peeks at the intent the app
 * started last without consuming it. One test checks the logos, the onboarding route, the loaded
 * config version and the filters. Another checks that the notification extra routes to
 * MainActivity, and the third points the config URL at a stopped server and waits for the error
 * alert after three tries.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.content.ContentServer

// The launcher shows its logos, loads the config with three tries, downloads the filters and routes on.
@RunWith(RobolectricTestRunner::class)
class LaunchTest : ContentTest() {

    private fun splash(intent: Intent? = null): SplashActivity {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // Focus is delivered only when it is missing, so the activity sees a single focus change
        // whether or not setup already gave it one.
        if (!controller.get().hasWindowFocus()) controller.windowFocusChanged(true)
        return controller.get()
    }

    /**
     * Peeking leaves the intent queued, so waitFor can poll for it and the assertions can read the
     * same intent again.
     */
    private fun route() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    @Test fun withoutAccountGoesToOnboarding() {
        val splash = splash()
        for (id in listOf(R.id.imgLogo, R.id.imgTextLogo)) {
            val logo = splash.findViewById<ImageView>(id)
            assertEquals(View.VISIBLE, logo.visibility)
            assertNotNull(logo.drawable)
        }
        waitFor("onboarding") { route() != null }
        assertEquals(OnboardingActivity::class.java.name, route()!!.component!!.className)
        assertEquals(7L, Utils.config!!.version)
        // the filters download runs beside the account check, so it may end after the route
        waitFor("filters") { Utils.categoryFilters != null }
        assertEquals(2, Utils.categoryFilters!!.size)
    }

    @Test fun fromNotificationGoesToMain() {
        splash(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("notification", true))
        waitFor("main") { route() != null }
        assertEquals(MainActivity::class.java.name, route()!!.component!!.className)
    }

    @Test fun alertAfterThreeFailedTries() {
        // a port where nothing answers any more
        BuildConfig.CONFIG_URL = ContentServer.start(0).apply { stop() }.url() + "config"
        val splash = splash()
        // Sixty seconds rather than the default thirty, since all three tries must fail before the
        // alert appears.
        waitFor("alert", 60) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(3, splash.nRetry)
        assertEquals(splash.getString(R.string.error_config_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertNull(route())
    }
}
