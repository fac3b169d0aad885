package fiba.tv.livebasketball

import android.os.Looper
import android.util.Log
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class J26AnalyticsTest {
    @Test
    fun explore() {
        println("ANALYTICS instance = " + MainApplication.mFirebaseAnalytics)
        Utils.logEvent("config_version", "Version", "7")
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idle()
        for (l in ShadowLog.getLogs()) println("LOG ${l.type} ${l.tag}: ${l.msg}")
    }
}
