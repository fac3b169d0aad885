/*
 * Describes a feed's id, name, title and target as Gson reads them from JSON.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because description is typed Any?, Gson accepts any JSON value there.
 */
data class FeedMetaData(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: Any? = null,
    @SerializedName("target")
    val target: String
) : Serializable
