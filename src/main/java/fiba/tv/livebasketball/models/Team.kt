/*
 * Models a team that Gson reads from JSON.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id, name and logo are all declared non-null.
 */
data class Team(
    @SerializedName(value = "id") val id: Long,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "logo") val logo: String
) : Serializable
