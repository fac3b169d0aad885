/*
 * Robolectric tests of the home tab's category list, fed by ContentTest's server. The first test
 * checks each row's adapter type and size and the intent that see-all on the fixtures row starts.
 * It also checks that a holder rebound from the fixtures row to the last row keeps the last row's
 * adapter after the late fixtures answer. The second test edits the loaded config's home feeds
 * before the tab starts, so two fixtures rows fail or come back empty, and checks that the
 * remaining rows close up. The third runs the tab with no config and checks that a pause and
 * resume clears Utils.updateFixture.
 */
package fiba.tv.livebasketball

import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereListAdapter
import fiba.tv.livebasketball.adapters.BoxsetListAdapter
import fiba.tv.livebasketball.adapters.CategoryViewHolder
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.adapters.FixtureViewHolder
import fiba.tv.livebasketball.adapters.PicturesAdapter
import fiba.tv.livebasketball.models.Feed
import fiba.tv.livebasketball.models.Fixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The home tab shows a row per feed type, and "see all" opens the whole feed.
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : ContentTest() {

    @Test fun rowsByFeedTypeAndSeeAll() {
        loadConfig()
        val main = main().get()
        // One row per configured home feed, as the second test's arithmetic also relies on; the
        // rows checked below are pictures, fixtures, boxsets, videos and pictures, with row 4 left
        // unchecked.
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

        // A row bound to the fixtures feed and reused for the footer before the fixtures answer keeps the footer
        val home = main.homeFragment.requireView().findViewById<RecyclerView>(R.id.listCategory)
        // A view-type-0 holder made by hand outside the RecyclerView, so it can be bound twice in
        // a row as a recycled view would be.
        val reused = home.adapter!!.createViewHolder(home, 0) as CategoryViewHolder
        home.adapter!!.bindViewHolder(reused, 1)
        // Rebound to the last row before row 1's fixtures answer; the pause lets that answer
        // arrive, so the check shows whether it overwrote the holder's adapter.
        home.adapter!!.bindViewHolder(reused, 5)
        pause(1000)
        assertTrue(reused.listItems!!.adapter is PicturesAdapter)
    }

    @Test fun fixturesFeedsThatFailOrComeBackEmptyLeaveTheOtherRowsInPlace() {
        loadConfig()
        @Suppress("UNCHECKED_CAST")
        val feeds = Utils.config!!.appSettings.appSections.first { it.type == "home" }.feeds as ArrayList<Feed>
        // Feed 1 now points at a path named nothing, and the inserted feed 2 at a fixtures query
        // for a single past day, which the test expects to come back empty.
        feeds[1] = feeds[1].copy(feedURL = server.url() + "nothing")
        feeds.add(2, feeds[1].copy(feedURL = server.url() + "fixtures?from=2000-01-01&to=2000-01-01"))
        val main = main().get()
        val home = main.homeFragment.requireView().findViewById<RecyclerView>(R.id.listCategory)
        // Seven feeds minus the two dropped fixtures rows leaves five; the later rows shift up, so
        // boxsets sit at 1 and videos at 2.
        waitFor("fixtures rows gone") { home.adapter!!.itemCount == 5 }
        assertTrue(main.homeRow(1).listItems!!.adapter is BoxsetListAdapter)
        assertTrue(main.homeRow(2).listItems!!.adapter is AnywhereListAdapter)
    }

    @Test fun withoutAConfigTheTabAndAFixturesUpdateKeepRunning() {
        // As when the app comes back without its settings: the home tab is picked, then a bell was tapped
        val main = main()
        // Set as a bell tap would set it; with Utils.config still null, the pause-and-resume cycle
        // must clear the flag without failing.
        Utils.updateFixture = true
        main.pause().resume()
        assertFalse(Utils.updateFixture)
    }
}
