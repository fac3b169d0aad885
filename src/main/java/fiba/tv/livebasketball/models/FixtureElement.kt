/*
 * Models one fixture record that Gson fills from JSON, keyed by the @SerializedName strings.
 * Scalar fields hold ids, flags, text and date strings as received. The nested objects and the
 * mediaData list are nullable, and season, stadium and location all reuse the Competition shape.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Dates stay raw strings, so callers must parse them before comparing or ordering. mediaData has
 * no default, so Kotlin callers must pass it, even as null. Java serialization also needs every
 * non-null nested value, including each MediaData entry, to be Serializable.
 */
data class FixtureElement (
    @SerializedName("id")          val id: Long,
    @SerializedName("type")        val type: String ,
    @SerializedName("partnerID")   val partnerID: Long,
    @SerializedName("featured")    val featured: Boolean,
    @SerializedName("name")        val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("thumbnail")   val thumbnail: String,
    @SerializedName("startDate")   val startDate: String,
    @SerializedName("endDate")     val endDate: String,
    @SerializedName("createdAt")   val createdAt: String,
    @SerializedName("updatedAt")   val updatedAt: String,
    @SerializedName("externalIDS")   val externalIDS: ExternalIDS?=null,
    @SerializedName("season")   val season: Competition?=null,
    @SerializedName("competition")   val competition: Competition?=null,
    @SerializedName("homeTeam")   val homeTeam: Team?=null,
    @SerializedName("awayTeam")   val awayTeam: Team?=null,
    @SerializedName("stadium")   val stadium: Competition?=null,
    @SerializedName("mediaData")   val mediaData: ArrayList<MediaData>?,
    @SerializedName("eventType")   val eventType: String?=null,
    @SerializedName("location")   val location: Competition?=null

) : Serializable
