/*
 * Reports whether content is live and how often polling should repeat, as a Long.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Polling(
    @SerializedName("isLive")
    val isLive: Boolean,
    @SerializedName("pollingFrequency")
    val pollingFrequency: Long
):Serializable
