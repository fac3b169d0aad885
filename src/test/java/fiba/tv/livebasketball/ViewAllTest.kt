/*
 * Opens "see all" from the first item of home row 3 and checks ViewAllActivity's title, its first
 * page with a footer, and the next page that the footer's button loads.
 */
package fiba.tv.livebasketball

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereMoreViewHolder
import fiba.tv.livebasketball.adapters.AnywhereSectionViewHolder
import fiba.tv.livebasketball.adapters.CategoryViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// "see all" of a video section lists its first page and loads the next one on "show more".
@RunWith(RobolectricTestRunner::class)
class ViewAllTest : ContentTest() {

    @Test fun sectionWithNextPage() {
        loadConfig()
        (main().get().homeRow(3).listItems!!.row(0) as CategoryViewHolder).btnShowAll!!.performClick()
        val viewAll = opened(ViewAllActivity::class.java).get()
        assertEquals("Latest videos", viewAll.findViewById<TextView>(R.id.textView_toolbarTitle).text.toString())

        val list = viewAll.findViewById<RecyclerView>(R.id.listItems)
        // 20 videos of 35 and the "show more" footer
        assertEquals(21, list.adapter!!.itemCount)
        (list.row(20) as AnywhereMoreViewHolder).btnShowMore.performClick()
        // 35 rows means the second page's 15 videos were added and the footer dropped, since 35 is
        // the whole section.
        waitFor("next page") { list.adapter!!.itemCount == 35 }
        assertEquals("Road to the Final, episode 4", (list.row(34) as AnywhereSectionViewHolder).txtTitle.text.toString())
    }
}
