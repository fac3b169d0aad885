/*
 * Wraps the player's list of Flashvar entries taken from the flashvars key.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlayerSettings(
    @SerializedName("flashvars")
    val flashvars: List<Flashvar>
): Serializable
