/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived logs the
 * sender and payload and lets the base class run. It then reads title and body from the data map
 * and hands them to showNotifications. That method builds a notification that opens MainActivity,
 * using NotificationService's channel on Android O and later, or explicit priority and default
 * sound before that. It posts the notification under one fixed id.
 */
package fiba.tv.livebasketball.utils

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fiba.tv.livebasketball.MainActivity
import fiba.tv.livebasketball.R

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = MyFirebaseMessagingService::class.java.simpleName
    private val REQUEST_CODE = 1
    private val NOTIFICATION_ID = 6578

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from!!}")
        if (remoteMessage.data.size > 0) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")
        }
        // The notification body is logged only when a notification block is present.
        remoteMessage.notification?.let { Log.d(TAG, "Message Notification Body: ${it.body}") }
        super.onMessageReceived(remoteMessage)
        // Title and body come only from the data payload, not the notification block; a missing
        // key gives null, which is passed on unchanged.
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["body"]
        showNotifications(title, body)
    }

    private fun showNotifications(title: String?, msg: String?) {
        val intent = Intent(this, MainActivity::class.java)
        // A fixed request code with FLAG_UPDATE_CURRENT means every notification from here shares
        // one PendingIntent instead of creating a new one.
        val pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // From O the channel decides importance and sound, so only the older branch sets priority
        // and sound on the builder.
        val notification = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel with this id is created by NotificationService.createChannel, not by
            // this class.
            Notification.Builder(this, NotificationService.CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.lbtv_black)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(Notification.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .build()
        } else {
            Notification.Builder(this)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.lbtv_black)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(title)
                    .setStyle(Notification.BigTextStyle().bigText(msg))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(msg)
                    .build()
        }

        val notifManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under the constant NOTIFICATION_ID replaces any earlier notification from this
        // service, so only the latest message stays visible.
        notifManager.notify(NOTIFICATION_ID, notification)
    }
}
