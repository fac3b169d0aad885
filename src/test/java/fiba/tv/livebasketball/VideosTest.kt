/*
 * Exercises the videos tab of MainActivity, with analytics events recorded by a shadow. The tests
 * cover category chips, paging at the list footer, text search, a search answered after the
 * activity is destroyed, two filters chosen through the filter screens with their badges, a config
 * with no videos section, and a sub-filter screen with no category. Answers arrive asynchronously,
 * so most steps wait for the adapter's item count.
 */
package fiba.tv.livebasketball

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereSectionViewHolder
import fiba.tv.livebasketball.adapters.FilterCategoryHolder
import fiba.tv.livebasketball.models.SingleGameFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The videos tab searches by category chip, by text and by filters (with their badge), and pages on scroll.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class VideosTest : ContentTest() {

    @Test fun categoriesNextPageAndTextSearch() {
        loadConfig()
        // A category without a picture
        val categories = Utils.config!!.appSettings.appSections.first { it.type == "videos" }.categories as MutableList<SingleGameFilter>
        // The copy goes in before the tab is built, so the first chip is drawn from a category
        // with an empty image list.
        categories[0] = categories[0].copy(images = emptyList())
        val tab = main(R.id.action_item3).get().videosFragment.requireView()
        val chips = tab.findViewById<RecyclerView>(R.id.listFilterCategory)
        val videos = tab.findViewById<RecyclerView>(R.id.listItems)
        // The first category is picked on opening: 20 of its 22 videos and a footer for the rest
        waitFor("first category") { videos.adapter?.itemCount == 21 }
        assertEquals("Hawks v Lions highlights 1", (videos.row(0) as AnywhereSectionViewHolder).txtTitle.text.toString())
        chips.row(1).itemView.performClick()
        waitFor("second category") { videos.adapter?.itemCount == 6 }

        chips.row(0).itemView.performClick()
        waitFor("first category again") { videos.adapter?.itemCount == 21 }
        videos.scrollToPosition(20)
        // Scrolling to position 20, the footer, and waiting until the list can no longer scroll
        // down puts the list at its end.
        waitFor("bottom") { !videos.canScrollVertically(1) }
        val told = ArrayList<String>()
        videos.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += "+$positionStart,$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told += "-$positionStart,$itemCount" }
        })
        // The scroll state changes twice at the bottom before the next page arrives: it is asked for once
        RecordingAnalytics.events.clear()
        videos.smoothScrollBy(0, 1)
        videos.stopScroll()
        waitFor("next page") { videos.adapter?.itemCount == 22 }
        assertEquals(1, RecordingAnalytics.events.count { it.second == "text_search" })
        // The list is told the two videos go where the footer was, and the footer, the last page's, is gone
        assertEquals(listOf("+20,2", "-22,1"), told)

        tab.findViewById<SearchView>(R.id.searchView).setQuery("zzz", true)
        waitFor("text search") { videos.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txtNoVideo).visibility)
        // With the query still in the bar, another category's videos stay
        chips.row(1).itemView.performClick()
        waitFor("second category") { videos.adapter?.itemCount == 6 }
        // The one-second wait leaves time for a late text-search answer to replace the list; the
        // count must still be 6.
        pause(1000)
        assertEquals(6, videos.adapter?.itemCount)
    }

    @Test fun aSearchAnsweredAfterLeavingIsIgnored() {
        loadConfig()
        val main = main(R.id.action_item3)
        main.get().videosFragment.requireView().findViewById<SearchView>(R.id.searchView).setQuery("hawks", true)
        // The activity is destroyed before the answer, and the 500 ms pause lets the answer arrive
        // afterwards; the test has no assertion and passes if that raises nothing.
        main.pause().stop().destroy()
        pause(500)
    }

    @Test fun filtersWithBadge() {
        loadConfig()
        val main = main(R.id.action_item3)
        val tab = main.get().videosFragment.requireView()
        val videos = tab.findViewById<RecyclerView>(R.id.listItems)
        waitFor("first category") { videos.adapter?.itemCount == 21 }

        tab.findViewById<View>(R.id.btnFilter).performClick()
        val filters = opened(FiltersActivity::class.java)
        val categories = filters.get().findViewById<RecyclerView>(R.id.listFilters)
        // Competition: Champions Trophy; team: River Wolves
        for ((category, choice) in listOf(0 to 1, 1 to 3)) {
            // Each pair is a category row and the row picked in its sub-filter screen.
            categories.row(category).itemView.performClick()
            val sub = opened(SubFiltersActivity::class.java)
            sub.get().findViewById<RecyclerView>(R.id.listFilters).row(choice).itemView.performClick()
            sub.get().findViewById<View>(R.id.btnApplyFilters).performClick()
            sub.pause().stop().destroy()
            // Pausing and resuming the filters screen makes it handle the return from the
            // sub-filter screen before the next choice.
            filters.pause().resume()
        }
        assertEquals("1", (categories.row(0) as FilterCategoryHolder).txtFilterBadge.text.toString())
        filters.get().findViewById<View>(R.id.btnApplyFilters).performClick()

        // Main is paused and resumed so the videos tab handles the return from the filters screen.
        main.pause().resume()
        // Both filters at once: the full games of the Champions Trophy with River Wolves
        waitFor("filtered videos") { videos.adapter?.itemCount == 3 }
        val badge = tab.findViewById<TextView>(R.id.notificationsBadgeTextView)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
    }

    @Test fun aConfigWithoutAVideosSectionFindsNoVideos() {
        loadConfig()
        (Utils.config!!.appSettings.appSections as MutableList).removeAll { it.type == "videos" }
        val tab = main(R.id.action_item3).get().videosFragment.requireView()
        // The videos section was removed before the tab was built, so the search runs without one.
        tab.findViewById<SearchView>(R.id.searchView).setQuery("hawks", true)
        // This waits for any adapter rather than a count; with no section the list stays empty and
        // the no-video text shows.
        waitFor("text search") { tab.findViewById<RecyclerView>(R.id.listItems).adapter != null }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txtNoVideo).visibility)
    }

    @Test fun subFiltersOpenedWithoutACategoryHaveNothingToReset() {
        // The activity is started with no intent extras, so it has no category; reset must not
        // throw and the list keeps no adapter.
        val sub = Robolectric.buildActivity(SubFiltersActivity::class.java).setup().get()
        sub.findViewById<View>(R.id.btnResetFilters).performClick()
        assertEquals(null, sub.findViewById<RecyclerView>(R.id.listFilters).adapter)
    }
}
