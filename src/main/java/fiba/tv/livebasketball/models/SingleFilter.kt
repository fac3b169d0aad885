/*
 * Models one filter option read from JSON by Gson.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It pairs a label with a value and adds an optional background, logo and local flag; every field
 * is nullable.
 */
data class SingleFilter (
    @SerializedName(value = "label") val label : String?,
    @SerializedName(value = "value") val value : String?,
    @SerializedName(value = "background") val background : String?,
    @SerializedName(value = "logo") val logo : String?,
    @SerializedName(value = "local") val local : Boolean?
): Serializable
