/*
 * Pairs a partner's image with its link, both required strings read from JSON.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Partner(
    @SerializedName("partnerImage")
    val partnerImage: String,
    @SerializedName("partnerURL")
    val partnerURL: String
) : Serializable
