/*
 * Describes one filter category that Gson parses from JSON: a label, two keys and a list of
 * SingleFilter options.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, and list is a var so the options can be replaced after parsing.
 */
data class CategoryFilter(
        @SerializedName("label")
        val label: String?,
        @SerializedName("url_display_key")
        val url_display_key: String?,
        @SerializedName("internal_search_key")
        val internal_search_key: String? = "",
        @SerializedName("list")
        var list: List<SingleFilter>?
): Serializable
