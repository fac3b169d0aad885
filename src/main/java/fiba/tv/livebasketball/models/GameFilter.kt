/*
 * Describes a named game filter with an optional icon name and an optional nested list of
 * SingleGameFilter entries, read from snake_case JSON keys.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GameFilter(
    @SerializedName("name")
    val name: String,
    @SerializedName("icon_name")
    val icon_name: String?,
    @SerializedName("filter_list")
    val filter_list: List<SingleGameFilter>?
) : Serializable
