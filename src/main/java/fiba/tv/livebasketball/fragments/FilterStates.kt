/*
 * Enumerates three filter states with no data or behaviour attached.
 */
package fiba.tv.livebasketball.fragments

enum class FilterStates {
    TEXT, CATEGORY, FILTERS
}
