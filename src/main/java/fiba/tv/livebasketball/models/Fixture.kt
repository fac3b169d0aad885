/*
 * Wraps a fixture list that Gson reads together with its total, limit and offset numbers.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Only total is var, so it can be changed after parsing.
 */
data class Fixture(
    @SerializedName("total")
    var total: Long,
    @SerializedName("limit")
    val limit: Long,
    @SerializedName("offset")
    val offset: Long,
    @SerializedName("fixtures")
    val fixtures: ArrayList<FixtureElement>
) : Serializable
