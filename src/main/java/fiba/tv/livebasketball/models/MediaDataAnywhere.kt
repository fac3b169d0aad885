/*
 * Another media entry record from JSON, adding an entryStatus key; here all four fields are
 * declared as non-null String.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaDataAnywhere(
    @SerializedName("mediaType")
    val mediaType: String,
    @SerializedName("entryId")
    val entryId: String,
    @SerializedName("entryStatus")
    val entryStatus: String,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String
):Serializable
