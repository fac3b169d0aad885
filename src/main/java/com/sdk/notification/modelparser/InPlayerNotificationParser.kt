/*
 * Turns a JSON string into a notification entity by building a Gson instance that hands the
 * interface type to a custom deserializer.
 */
package com.sdk.notification.modelparser

import com.google.gson.GsonBuilder
import com.sdk.notification.model.notification.InPlayerNotificationEntity

object InPlayerNotificationParser {

    fun parseJSON(jsonString: String): InPlayerNotificationEntity = GsonBuilder().registerTypeAdapter(
        InPlayerNotificationEntity::class.java,
        InPlayerNotificationDeserializer()
    ).create().fromJson<InPlayerNotificationEntity>(
        jsonString,
        InPlayerNotificationEntity::class.java
    )
}
