/*
 * Holds a competition's numeric id and its name, read by Gson from the id and name keys.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Competition(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
) : Serializable {}
