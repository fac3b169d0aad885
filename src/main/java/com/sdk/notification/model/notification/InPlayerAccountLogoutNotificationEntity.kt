/*
 * Holds an account-logout notification's type string and timestamp.
 */
package com.sdk.notification.model.notification

data class InPlayerAccountLogoutNotificationEntity(
    override val type: String,
    override val timestamp: Long
) : InPlayerNotificationEntity
