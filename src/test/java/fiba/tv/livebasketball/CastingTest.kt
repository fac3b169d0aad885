package fiba.tv.livebasketball

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.connectsdk.device.ConnectableDevice
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.utils.Casting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

// Casting a live fixture to a Roku / Fire TV (the Connect SDK stand-in devices)
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CastingTest : SignInTest() {
    // Casting keeps its last device for the life of the process; the next test starts as a fresh process would
    @After fun forgetTheDevice() {
        listOf("lastDevice", "mWaitingDevice", "mediaURL", "videoItem").forEach {
            Casting::class.java.getDeclaredField(it).apply { isAccessible = true }.set(Casting, null)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Picks the first device of the open picker, then pairs with a PIN: the code the TV shows goes into the app's dialog. */
    private fun pickAndPair(): ConnectableDevice {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        val device = Casting.getRokuDevices()[0]
        val pinDialog = ShadowAlertDialog.getLatestAlertDialog()
        findEditText(pinDialog.window!!.decorView)!!.setText(device.pairingCode)
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(device.isConnected)
        return device
    }

    @Test
    fun pairsWithAPinThenPlaysTheLiveStreamAtTheLiveEdgeAndDisconnects() {
        loadConfig()
        login("fan@example.com", "courtside")
        // Main starts discovery
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val liveUrl = Utils.config!!.appSettings.appSections.first { it.type == "live" }.allFixturesURL
        var live: Fixture? = null
        ApiService.getFixtures(liveUrl) { live = it }
        waitFor("live fixtures") { live != null }
        val fixture = live!!.fixtures.first()

        Utils.openFixture(main, fixture, live, true, true)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("player") { activity.mediaURL.isNotEmpty() }
        val castButton = activity.findViewById<ImageButton>(R.id.btnCastConnect)
        assertEquals(View.VISIBLE, castButton.visibility)

        // The picker lists the discovered devices
        castButton.performClick()
        idle()
        val picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Roku (stand-in)", "Fire TV (stand-in)"), picker.items.map { it.toString() })
        val device = pickAndPair()

        // The TV plays the stream with the fixture's title, then seeks to the live edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(activity.mediaURL, device.playingMedia.url)
        assertEquals(fixture.name, device.playingMedia.title)
        assertTrue(device.isMediaPlaying)
        assertEquals(Long.MAX_VALUE, device.mediaPosition)

        // The player screen shows the connected state
        val message = activity.findViewById<TextView>(R.id.txtMessage)
        assertEquals(View.VISIBLE, message.visibility)
        assertTrue(message.text.toString().endsWith("Roku (stand-in)"))

        // The button disconnects
        castButton.performClick()
        idle()
        assertFalse(device.isConnected)
        assertNull(device.playingMedia)
        assertEquals(View.GONE, message.visibility)
    }

    @Test
    fun aDeviceThatDropsWhileWaitingForTheStreamIsNotLaunchedLater() {
        loadConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val states = mutableListOf<Boolean>()
        Casting.initConnectPicker(main)
        Casting.addConnectionListener(object : Casting.ConnectionListener {
            override fun connectionChanged(connected: Boolean) { states += connected }
        })
        // Picked and paired before any stream is known: the device waits for one
        Casting.showRokuDevices()
        idle()
        val device = pickAndPair()

        // The TV drops, then a stream arrives
        device.disconnect()
        idle()
        Casting.setMedia(null, "http://127.0.0.1:9/stream.m3u8")
        idle()
        assertEquals(false, states.last())
        assertNull(device.playingMedia)
        Casting.removeConnectionListener()
    }
}
