/*
 * Keeps a fixture's identifiers under three keys, optaFixtureID, paFixtureID and
 * sportsradarFixtureID, each read by Gson as a String.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExternalIDS(
    @SerializedName("optaFixtureID")
    val optaFixtureID: String,
    @SerializedName("paFixtureID")
    val paFixtureID: String,
    @SerializedName("sportsradarFixtureID")
    val sportsradarFixtureID: String
) : Serializable
