/*
 * Top-level configuration that Gson parses from JSON: a numeric version plus nested AppSettings
 * and PlayerSettings objects.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Config (
    @SerializedName("version")
    val version: Long,
    @SerializedName("appSettings")
    val appSettings: AppSettings,
    @SerializedName("playerSettings")
    val playerSettings: PlayerSettings
) : Serializable
