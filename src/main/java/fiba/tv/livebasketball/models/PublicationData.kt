/*
 * Holds publication timestamps and a release window, which Gson maps from the JSON keys named in
 * the annotations.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so absent keys give null.
 */
data class PublicationData(
    @SerializedName(value = "createdAt")
    val createdAt: String?,
    @SerializedName(value = "updatedAt")
    val updatedAt: String?,
    @SerializedName(value = "released")
    val released: Boolean?,
    @SerializedName(value = "releaseFrom")
    val releaseFrom: String?,
    @SerializedName(value = "releaseTo")
    val releaseTo: String?
) : Serializable
