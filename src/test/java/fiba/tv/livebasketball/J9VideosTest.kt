package fiba.tv.livebasketball

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereSectionViewHolder
import fiba.tv.livebasketball.adapters.FilterCategoryHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J9: the videos tab searches by category chip, by text and by filters (with their badge), and pages on scroll.
@RunWith(RobolectricTestRunner::class)
class J9VideosTest : ContentTest() {

    @Test fun categoriesNextPageAndTextSearch() {
        loadConfig()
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
        videos.smoothScrollToPosition(20)
        waitFor("next page") { videos.adapter?.itemCount == 22 }

        tab.findViewById<SearchView>(R.id.searchView).setQuery("zzz", true)
        waitFor("text search") { videos.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txtNoVideo).visibility)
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
            categories.row(category).itemView.performClick()
            val sub = opened(SubFiltersActivity::class.java)
            sub.get().findViewById<RecyclerView>(R.id.listFilters).row(choice).itemView.performClick()
            sub.get().findViewById<View>(R.id.btnApplyFilters).performClick()
            sub.pause().stop().destroy()
            filters.pause().resume()
        }
        assertEquals("1", (categories.row(0) as FilterCategoryHolder).txtFilterBadge.text.toString())
        filters.get().findViewById<View>(R.id.btnApplyFilters).performClick()

        main.pause().resume()
        // Both filters at once: the full games of the Champions Trophy with River Wolves
        waitFor("filtered videos") { videos.adapter?.itemCount == 3 }
        val badge = tab.findViewById<TextView>(R.id.notificationsBadgeTextView)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
    }
}
