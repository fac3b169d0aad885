/*
 * Gson model of one feed entry, holding its display name, subtitle, a list of image strings and
 * its feedURL.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BoxsetItem(
    @SerializedName("name")
    val name: String,

    @SerializedName("subtitle")
    val subtitle: String,

    @SerializedName("images")
    val images: List<String>,

    @SerializedName("feedURL")
    val feedURL: String
) : Serializable
