package fiba.tv.livebasketball

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.FixtureViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J8: the live tab lists the live games, a game turns live by polling, and the tab shows the live count.
@RunWith(RobolectricTestRunner::class)
class J8LiveTest : ContentTest() {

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
}
