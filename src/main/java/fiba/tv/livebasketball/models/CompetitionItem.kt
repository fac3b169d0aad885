/*
 * Describes one competition entry that Gson parses from JSON, with its title, description, logo,
 * link label and two endpoint values, api and api_play.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All ten fields are non-null Strings, including competition_id, order, asset_id and
 * preselected_feed_id, so Gson hands over any JSON number in these keys as text.
 */
data class CompetitionItem(
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("link_label")
        val link_label: String,
        @SerializedName("api")
        val api: String,
        @SerializedName("api_play")
        val api_play: String,
        @SerializedName("competition_id")
        val competition_id: String,
        @SerializedName("order")
        val order: String,
        @SerializedName("asset_id")
        val asset_id: String,
        @SerializedName("preselected_feed_id")
        val preselected_feed_id: String
) : Serializable
