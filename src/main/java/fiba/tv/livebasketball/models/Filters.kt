/*
 * Holds the competition and club filter lists, each read by Gson from the JSON key of the same
 * name.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Filters(
    @SerializedName("competitions")
    val competitions: List<SingleFilter>,
    @SerializedName("clubs")
    val clubs: List<SingleFilter>
) : Serializable
