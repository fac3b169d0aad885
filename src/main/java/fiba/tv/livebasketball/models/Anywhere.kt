/*
 * Holds a feed parsed by Gson: its metadata and its sections, kept in JSON array order.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Anywhere(
    @SerializedName("feedMetaData")
    val feedMetaData: FeedMetaData,
    @SerializedName("sections")
    val sections: List<Section>,
) : Serializable
