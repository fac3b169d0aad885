/*
 * Models a game filter entry that Gson reads from JSON, with images, a name, a subtitle and a feed
 * URL.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The key_filter property keeps the JSON key's snake_case name, and every field is nullable.
 */
data class SingleGameFilter(
@SerializedName(value = "images")
val images: List<String>?,
@SerializedName(value = "name")
val name : String?,
@SerializedName(value = "subtitle")
val subtitle: String?,
@SerializedName(value = "feedURL")
val feedURL: String?,
@SerializedName(value = "key_filter")
val key_filter: String?
) : Serializable
