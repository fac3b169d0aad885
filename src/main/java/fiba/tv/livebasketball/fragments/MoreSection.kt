/*
 * Wraps a section header title, which keeps headers distinct from MoreItems rows in the list.
 */
package fiba.tv.livebasketball.fragments

@JvmInline
value class MoreSection(val title: String) {
}
