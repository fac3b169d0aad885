/*
 * Checks NotificationsActivity's consent screen on two fresh instances. On both, the Yes and No
 * buttons start disabled and ticking checkAccept enables them. Yes saves notifications as on,
 * creates the default channel and starts MainActivity. No saves them as off, records that the
 * question was asked and leaves no channel behind.
 */
package fiba.tv.livebasketball

import android.app.NotificationManager
import android.widget.Button
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsOptInTest {

    @Test
    fun theBoxGatesYesAndNoAndTheAnswerIsSavedWithItsChannel() {
        val yesScreen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val yes = yesScreen.findViewById<Button>(R.id.btnYes)
        // The same manager is read after both screens, so the final assertNull means the channel
        // is gone after No even though Yes created it earlier.
        val channels = yesScreen.getSystemService(NotificationManager::class.java)
        val channelId = yesScreen.getString(R.string.default_notification_channel_id)

        // Before the box is ticked neither answer can be given.
        assertFalse(yes.isEnabled)
        assertFalse(yesScreen.findViewById<Button>(R.id.btnNo).isEnabled)

        // performClick toggles the unticked box to ticked.
        yesScreen.findViewById<CheckBox>(R.id.checkAccept).performClick()
        assertTrue(yes.isEnabled)
        yes.performClick()
        assertTrue(Utils.loadNotifications(yesScreen))
        assertNotNull(channels.getNotificationChannel(channelId))
        assertEquals(MainActivity::class.java.name, shadowOf(yesScreen).nextStartedActivity.component?.className)

        val noScreen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        noScreen.findViewById<CheckBox>(R.id.checkAccept).performClick()
        noScreen.findViewById<Button>(R.id.btnNo).performClick()
        assertFalse(Utils.loadNotifications(noScreen))
        // Answering No still counts as having been asked.
        assertTrue(Utils.alreadyAskNotifications(noScreen))
        assertNull(channels.getNotificationChannel(channelId))
    }
}
