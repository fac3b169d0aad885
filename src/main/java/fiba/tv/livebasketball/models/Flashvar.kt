/*
 * Holds one key/value string pair that Gson maps from JSON.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Flashvar (
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
) : Serializable
