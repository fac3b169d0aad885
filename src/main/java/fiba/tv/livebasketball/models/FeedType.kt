/*
 * Feed kinds; Gson matches JSON strings to these constant names exactly.
 */
package fiba.tv.livebasketball.models

enum class FeedType {
    header,
    fixtures,
    anywhere,
    boxset_feed,
    footer
}
