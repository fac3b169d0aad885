/*
 * Checks under Robolectric that the Firebase messaging service turns one received message into
 * exactly one posted notification. One test sends plain title and body keys and expects a
 * notification with that text whose tap opens MainActivity. The other sends a notification block
 * with a title but no body and expects it posted anyway. Each test creates the service, calls
 * onMessageReceived directly and reads the result back from the NotificationManager shadow.
 */
package fiba.tv.livebasketball

import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import fiba.tv.livebasketball.utils.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @Test
    fun aDataMessageBecomesANotificationThatOpensMain() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The Bundle holds the raw message keys; "title" and "body" are data keys here, with no
        // notification block.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "1234567890")
            putString("title", "Tip-off")
            putString("body", "The final starts now")
        }))

        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Tip-off", shadowOf(posted).contentTitle)
        assertEquals("The final starts now", shadowOf(posted).contentText)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun aNotificationBlockWithATitleAndNoBodyIsStillShown() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "1234567890")
            // With gcm.n.e set to "1" the message carries a notification block read from the
            // gcm.n. keys; it has a title and no body.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Tip-off")
            putString("title", "Tip-off")
        }))

        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Tip-off", shadowOf(posted).contentTitle)
    }
}
