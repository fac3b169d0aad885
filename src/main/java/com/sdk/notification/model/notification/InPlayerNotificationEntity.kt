package com.sdk.notification.model.notification

/** A message from the service's notification channel: its dotted type name and when it was sent (epoch seconds). */
interface InPlayerNotificationEntity {
    val type: String
    val timestamp: Long
}
