/*
 * Describes one content section, with its items and paging state read from JSON by Gson.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because metaData is typed Any?, Gson fills it with generic maps, lists, strings or numbers;
 * itemData, pagingData and url are var so they can be reassigned after parsing.
 */
data class Section(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "metaData")
    val metaData: Any? = null,
    @SerializedName(value = "itemData")
    var itemData: ArrayList<ItemData>?,
    @SerializedName(value = "pagingData")
    var pagingData: PagingData?,
    @SerializedName(value = "url")
    var url: String? = null
) : Serializable
