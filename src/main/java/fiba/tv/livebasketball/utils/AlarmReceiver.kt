package fiba.tv.livebasketball.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the match reminder alarm set by Utils.scheduleNotification and hands its extras on to
 * NotificationService, which posts the notification.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationService.enqueueWork(context, intent)
    }
}
