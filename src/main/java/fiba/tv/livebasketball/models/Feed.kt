/*
 * Holds one feed entry that Gson reads from JSON: its colour, image list, name, URL and FeedType
 * kind.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Feed(
    @SerializedName("sectionColour")
    val sectionColour: String,
    @SerializedName("images")
    val images: List<String>,
    @SerializedName("feedName")
    val feedName: String,
    @SerializedName("feedURL")
    val feedURL: String,
    @SerializedName("feedType")
    val feedType: FeedType
) : Serializable
