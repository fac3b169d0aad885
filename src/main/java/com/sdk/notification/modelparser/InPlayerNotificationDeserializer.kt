/*
 * Turns a notification message into its entity class, chosen by the "type" field. Gson calls
 * deserialize for InPlayerNotificationEntity once this is registered with it. Any rejection
 * surfaces to the caller as an exception, so only the two account types ever come back.
 */
package com.sdk.notification.modelparser

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.sdk.notification.model.notification.InPlayerAccountErasedNotificationEntity
import com.sdk.notification.model.notification.InPlayerAccountLogoutNotificationEntity
import com.sdk.notification.model.notification.InPlayerNotificationEntity
import java.lang.reflect.Type

/** Picks the entity class by the message's type; a type without one is rejected. */
class InPlayerNotificationDeserializer : JsonDeserializer<InPlayerNotificationEntity> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): InPlayerNotificationEntity {
        val message = json.asJsonObject
        // A message with no "type" field is rejected before any class is picked.
        val type = message.get("type")?.asString ?: throw JsonParseException("Notification without a type")
        // A missing timestamp becomes 0, so {"type":"account.logout"} gives a logout entity with
        // timestamp 0.
        val timestamp = message.get("timestamp")?.asLong ?: 0L
        return when (type) {
            "account.erased" -> InPlayerAccountErasedNotificationEntity(type, timestamp)
            "account.logout" -> InPlayerAccountLogoutNotificationEntity(type, timestamp)
            else -> throw JsonParseException("Unknown notification type: $type")
        }
    }
}
