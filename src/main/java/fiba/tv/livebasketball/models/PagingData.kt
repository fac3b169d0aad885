/*
 * Describes one page of a paged result: the total count, the items on this page, the page count,
 * the page size and the current page index, all as Long.
 */
package fiba.tv.livebasketball.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PagingData(
    @SerializedName("totalCount")
    val totalCount: Long,
    @SerializedName("itemCount")
    val itemCount: Long,
    @SerializedName("pageCount")
    val pageCount: Long,
    @SerializedName("pageSize")
    val pageSize: Long,
    @SerializedName("pageIndex")
    val pageIndex: Long
): Serializable
