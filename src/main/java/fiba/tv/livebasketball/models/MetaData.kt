/*
 * Carries descriptive metadata for one content item: optional body text, a title, a duration and
 * several string lists for categories, teams, people, competitions and tags.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only body has a default value, so it is the one parameter a Kotlin caller may leave out; the
 * duration comes from the capitalised JSON key VideoDuration, which Gson matches exactly.
 */
data class MetaData(
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("corecategories")
    val corecategories: List<String>,
    @SerializedName("teams")
    val teams: List<String>,
    @SerializedName("tvshowcategories")
    val tvshowcategories: List<String>,
    @SerializedName("VideoDuration")
    val videoDuration: Long,
    @SerializedName("people")
    val people: List<String>,
    @SerializedName("title")
    val title: String?,
    @SerializedName("contenttags")
    val contenttags: List<String>,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("category")
    val category: List<String>,
    @SerializedName("competition")
    val competition: List<String>
): Serializable
