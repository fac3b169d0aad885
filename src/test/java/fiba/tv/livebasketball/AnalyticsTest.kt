/*
 * Replaces FirebaseAnalytics.logEvent with a recorder and checks that a failed settings download,
 * reported by the splash, reaches the application's analytics instance as exactly one event.
 */
package fiba.tv.livebasketball

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** Records the events given to each FirebaseAnalytics instance (without this build's Google services values it drops them). */
@Implements(FirebaseAnalytics::class)
class RecordingAnalytics {
    /**
     * The instance that logEvent was called on, injected by Robolectric.
     */
    @RealObject lateinit var analytics: FirebaseAnalytics

    @Implementation
    fun logEvent(name: String, params: Bundle) {
        events += Triple(analytics, name, params)
    }

    companion object {
        /**
         * Shared by every instance and every test, so each test clears it first.
         */
        val events = ArrayList<Triple<FirebaseAnalytics, String, Bundle>>()
    }
}

/**
 * The analytics package must be instrumented for the shadow to replace its logEvent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class AnalyticsTest {

    @Test
    fun aFailedConfigDownloadIsLoggedToTheStartedApplicationsAnalytics() {
        RecordingAnalytics.events.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()

        // Called directly, so no real download has to fail.
        splash.checkRetry(false)

        val (analytics, name, params) = RecordingAnalytics.events.single()
        // assertSame shows the event went to the instance for the application, not to one made
        // elsewhere.
        assertSame(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()), analytics)
        assertEquals("download_app_settings_error", name)
        assertEquals("1 retry", params.getString("retry"))
    }
}
