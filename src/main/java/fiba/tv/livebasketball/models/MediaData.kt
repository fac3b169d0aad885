/*
 * Holds one media entry read from JSON through Gson's SerializedName keys; every field is
 * nullable, so an absent key simply leaves null.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaData(
    @SerializedName("entryId")
    val entryId: String?,
    @SerializedName("mediaType")
    val mediaType: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("isLiveUrl")
    val isLiveUrl: String?
):Serializable
