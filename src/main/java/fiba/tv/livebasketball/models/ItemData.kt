/*
 * Groups one item's id with its media, metadata and publication parts. All four have non-null
 * types, so Kotlin code must supply each part when constructing one.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemData (
    @SerializedName("id")              val id: String,
    @SerializedName("mediaData")                 val mediaData: MediaDataAnywhere,
    @SerializedName("metaData")           val metaData: MetaData,
    @SerializedName("publicationData")         val publicationData: PublicationData
) : Serializable
