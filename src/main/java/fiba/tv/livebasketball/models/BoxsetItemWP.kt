/*
 * Holds one box-set entry that Gson parses from JSON: a logo, title, description, an api value and
 * an order value.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each property reads the JSON key named in its annotation, and Serializable lets whole entries go
 * through Java serialization.
 */
data class BoxsetItemWP(
        @SerializedName("logo")
        val logo: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("api")
        val api: String,
        @SerializedName("order")
        val order: String
) : Serializable
