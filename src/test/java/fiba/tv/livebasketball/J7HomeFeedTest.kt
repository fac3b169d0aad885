package fiba.tv.livebasketball

import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereListAdapter
import fiba.tv.livebasketball.adapters.BoxsetListAdapter
import fiba.tv.livebasketball.adapters.CategoryViewHolder
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.adapters.FixtureViewHolder
import fiba.tv.livebasketball.adapters.PicturesAdapter
import fiba.tv.livebasketball.models.Fixture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J7: the home tab shows a row per feed type, and "see all" opens the whole feed.
@RunWith(RobolectricTestRunner::class)
class J7HomeFeedTest : ContentTest() {

    @Test fun rowsByFeedTypeAndSeeAll() {
        loadConfig()
        val main = main().get()
        assertEquals(6, main.homeFragment.requireView().findViewById<RecyclerView>(R.id.listCategory).adapter!!.itemCount)

        assertEquals(1, (main.homeRow(0).listItems!!.adapter as PicturesAdapter).itemCount)
        val fixtures = main.homeRow(1).listItems!!
        assertEquals(3, (fixtures.adapter as FixtureListAdapter).itemCount)
        assertEquals("Valley Lions", (fixtures.row(0) as FixtureViewHolder).txtTeam1.text.toString())
        assertEquals(2, (main.homeRow(2).listItems!!.adapter as BoxsetListAdapter).itemCount)
        val videos = main.homeRow(3).listItems!!
        assertEquals(1, (videos.adapter as AnywhereListAdapter).itemCount)
        val section = videos.row(0) as CategoryViewHolder
        assertEquals("Latest videos", section.txtName!!.text.toString())
        assertEquals(20, section.listItems!!.adapter!!.itemCount)
        assertEquals(1, (main.homeRow(5).listItems!!.adapter as PicturesAdapter).itemCount)

        main.homeRow(1).btnShowAll!!.performClick()
        val seeAll = started()
        assertEquals(ViewAllActivity::class.java.name, seeAll.component!!.className)
        assertEquals("fixtures", seeAll.getStringExtra("feedType"))
        assertEquals(3, (seeAll.getSerializableExtra("feedContent") as Fixture).fixtures.size)
    }
}
