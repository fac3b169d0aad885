/*
 * Maps a response carrying a status, a session string, a message, a timestamp and a numeric
 * FanCode from capitalised JSON keys. Every field is nullable, so callers must null-check each
 * one.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KSRequest(
    @SerializedName("Status")
    val Status: Int?,
    @SerializedName("KSession")
    val KSession: String?,
    @SerializedName("Message")
    val Message: String?,
    @SerializedName("Timestamp")
    val Timestamp: String?,
    @SerializedName("FanCode")
    val FanCode: Long?
) : Serializable
