/*
 * Shows a local match notification for work queued through enqueueWork. Each job makes sure the
 * notification channel exists and reads a timestamp from the intent extras. It posts a
 * notification only if that timestamp is positive and under fifteen minutes old. The notification
 * shows the intent's title and message and opens SplashActivity with all the original extras
 * copied over. The intent's id extra, or a seconds-based fallback, serves as both the notification
 * id and the PendingIntent request code.
 */
package fiba.tv.livebasketball.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.JobIntentService

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.SplashActivity

import java.util.Calendar
import java.util.Date

class NotificationService : JobIntentService() {
    private lateinit var mNotification: Notification
    val TAG = this::class.java.simpleName

    companion object {
        const val CHANNEL_NAME = "Match Notification"
        const val CHANNEL_ID = "match_notification"
        /**
         * Computed once when the companion loads, from epoch seconds truncated to Int; all work
         * enqueued in this process shares this job id.
         */
        var SERVICE_JOB_ID = (System.currentTimeMillis() / 1000).toInt()

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, NotificationService::class.java, SERVICE_JOB_ID, work)
        }
    }

    /**
     * Re-creating an existing channel id does not duplicate it, so this can run on every job.
     */
    private fun createChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            val name = CHANNEL_NAME
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
            mChannel.enableVibration(true)
            mChannel.setShowBadge(true)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.parseColor("#e8334a")
            mChannel.description = getString(R.string.local_notification_channel)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Runs on JobIntentService's background thread and only delegates.
     */
    override fun onHandleWork(intent: Intent) {
        onHandleIntent(intent)
    }

    private fun onHandleIntent(intent: Intent?) {
        createChannel()
        var timestamp: Long = 0
        if (intent != null && intent.extras != null) {
            // getLong returns 0 when the key is absent, and the age check below treats 0 as
            // nothing to show.
            timestamp = intent.extras!!.getLong("timestamp")
        }
        val cal = Calendar.getInstance()
        // Example: a timestamp 10 minutes old gives now - timestamp = 600000 ms, below 900000, so
        // it is shown; one 16 minutes old gives 960000 and is dropped.
        val now = cal.timeInMillis

        // Only show the notification if that's not older than 15 mins
        if (timestamp > 0 && now - timestamp < 1000 * 60 * 15) {
            val context = applicationContext
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationIntent = Intent(this, SplashActivity::class.java)

            val title = intent?.getStringExtra("title")
            val message = intent?.getStringExtra("message")

            // Fallback id is current seconds modulo Int.MAX_VALUE, so it fits an Int.
            var notId = (Date().time / 1000L % Int.MAX_VALUE).toInt()
            if (intent != null) {
                // The computed id is used when the key is absent; a present Long is narrowed to
                // Int with toInt.
                notId = intent.getLongExtra("id", notId.toLong()).toInt()
            }

            if (intent != null && intent.extras != null) {
                // Copying every extra lets SplashActivity read the same title, message, id and
                // timestamp.
                notificationIntent.putExtras(intent.extras!!)
            }
            // A notification starts the activity from outside any existing task, so it needs
            // NEW_TASK.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            // Using notId as request code gives each id its own PendingIntent, so different
            // notifications keep their own extras; FLAG_UPDATE_CURRENT refreshes extras for a
            // repeated id.
            val pendingIntent = PendingIntent.getActivity(context, notId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val resources = resources
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Before O, priority and sound are set per notification; from O they come from the
            // channel created above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotification = Notification.Builder(this, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.lbtv_black)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setStyle(Notification.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .build()
            } else {
                mNotification = Notification.Builder(this)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.lbtv_black)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentTitle(title)
                        .setStyle(Notification.BigTextStyle().bigText(message))
                        .setSound(soundUri)
                        .setContentText(message)
                        .build()
            }
            // Notifying with an id already on screen replaces that notification instead of adding
            // another.
            notificationManager.notify(notId, mNotification)
        }
    }
}
