/*
 * Holds an account-erased notification's type string and timestamp.
 */
package com.sdk.notification.model.notification

data class InPlayerAccountErasedNotificationEntity(
    override val type: String,
    override val timestamp: Long
) : InPlayerNotificationEntity
