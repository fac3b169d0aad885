/*
 * Gson model of a named feed whose JSON "items" array is read into boxsetItems.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BoxsetFeed(
    @SerializedName("name")
    val name: String,

    @SerializedName("items")
    val boxsetItems: List<BoxsetItem>
) : Serializable
