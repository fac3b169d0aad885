/*
 * Holds one tappable menu row: an optional icon resource id, a title and a subtitle.
 */
package fiba.tv.livebasketball.fragments

data class MoreItems(val resourceIcon: Int?,
                     val title: String,
                     val subtitle: String)
