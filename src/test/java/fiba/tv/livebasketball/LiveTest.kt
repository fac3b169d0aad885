package fiba.tv.livebasketball

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.FixtureViewHolder
import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.Fixture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The live tab lists the live games, a game turns live by polling, and the tab shows the live count.
@RunWith(RobolectricTestRunner::class)
class LiveTest : ContentTest() {

    @Test fun liveListPollingAndBadge() {
        loadConfig()
        val main = main(R.id.action_item2).get()
        val list = main.liveFragment.requireView().findViewById<RecyclerView>(R.id.listFixtures)
        waitFor("live list") { list.adapter?.itemCount == 2 }
        val playing = list.row(0) as FixtureViewHolder
        val starting = list.row(1) as FixtureViewHolder
        assertEquals("Harbour Hawks", playing.txtTeam1.text.toString())

        // The game under way is shown live at once; the other stays folded until a poll says it is live
        waitFor("first game live") { playing.isLive && playing.txtLive.visibility == View.VISIBLE }
        assertEquals(View.GONE, starting.tabBackground.visibility)
        // A row folded for the game not yet live, reused for the game already live, opens
        val reused = list.adapter!!.createViewHolder(list, 0) as FixtureViewHolder
        list.adapter!!.bindViewHolder(reused, 1)
        list.adapter!!.bindViewHolder(reused, 0)
        waitFor("reused row polled") { reused.isLive }
        assertEquals(View.VISIBLE, reused.tabBackground.visibility)
        waitFor("second game live") { starting.isLive && starting.tabBackground.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, starting.txtLive.visibility)
        assertEquals(View.GONE, main.liveFragment.requireView().findViewById<View>(R.id.layoutNoLive).visibility)

        val badge = main.findViewById<View>(R.id.navigation).findViewById<TextView>(R.id.notificationsBadgeTextView)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
    }

    @Test fun aConfigWithoutALiveSectionShowsNoGames() {
        loadConfig()
        (Utils.config!!.appSettings.appSections as MutableList).removeAll { it.type == "live" }
        val tab = main(R.id.action_item2).get().liveFragment.requireView()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.layoutNoLive).visibility)
    }

    @Test fun aReusedRowStopsPollingTheGameItShowedBefore() {
        loadConfig()
        var all: Fixture? = null
        ApiService.getFixtures(server.url() + "fixtures") { all = it }
        waitFor("all games") { all != null }
        val seeAll = Intent(RuntimeEnvironment.getApplication(), ViewAllActivity::class.java)
            .putExtra("feedContent", all).putExtra("feedType", FeedType.fixtures.name)
        val list = Robolectric.buildActivity(ViewAllActivity::class.java, seeAll).setup().get().findViewById<RecyclerView>(R.id.listItems)
        // Row 1 is the game under way, polled every second; row 0 a game played three days ago
        val row = list.adapter!!.createViewHolder(list, 0) as FixtureViewHolder
        list.adapter!!.bindViewHolder(row, 1)
        waitFor("game under way live") { row.isLive }
        list.adapter!!.bindViewHolder(row, 0)
        val end = System.currentTimeMillis() + 2500
        waitFor("polls") { check(!row.isLive) { "the old game's poll marked the row live" }; System.currentTimeMillis() > end }
    }
}
