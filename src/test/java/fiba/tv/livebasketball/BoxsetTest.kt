/*
 * Robolectric tests of the boxset screen, run against the content server that ContentTest starts
 * for each test. The first test needs loadConfig before the home row can fill. It then clicks the
 * first boxset, builds the screen from the intent the app started last, waits for the video list
 * and checks the intent that watch-all starts. The second test opens the screen from a hand-built
 * BoxsetItem whose feed request is expected to fail, and waits for the no-videos message.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereSectionViewHolder
import fiba.tv.livebasketball.models.BoxsetItem
import fiba.tv.livebasketball.models.ItemData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A boxset from the home feed shows its header and videos, and "watch all" plays them from the first.
@RunWith(RobolectricTestRunner::class)
class BoxsetTest : ContentTest() {

    @Test fun headerVideosAndWatchAll() {
        loadConfig()
        main().get().homeRow(2).listItems!!.row(0).itemView.performClick()
        val boxset = opened(BoxsetActivity::class.java).get()
        assertEquals("Road to the Final", boxset.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("A season with the Hawks", boxset.findViewById<TextView>(R.id.txtSubtitle).text.toString())

        val videos = boxset.findViewById<RecyclerView>(R.id.listItems)
        // The videos arrive over the network after setup, so the list is polled until all four
        // rows are there; asserting at once would find an empty or missing adapter.
        waitFor("videos") { videos.adapter?.itemCount == 4 }
        assertEquals("Road to the Final, episode 1", (videos.row(0) as AnywhereSectionViewHolder).txtTitle.text.toString())

        boxset.findViewById<View>(R.id.btnWatchAll).performClick()
        val play = started()
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("Road to the Final, episode 1", (play.getSerializableExtra("itemData") as ItemData).metaData.title)
    }

    @Test fun boxsetWithoutPicturesWhoseFeedFails() {
        // An empty picture string, an empty video list and a feed path named missing: the screen
        // has nothing to show and must fall back to its no-videos text.
        val item = BoxsetItem("Lost tapes", "", emptyList(), server.url() + "missing?type=boxset")
        val intent = Intent(RuntimeEnvironment.getApplication(), BoxsetActivity::class.java).putExtra("boxsetItem", item)
        val boxset = Robolectric.buildActivity(BoxsetActivity::class.java, intent).setup().get()
        val name = boxset.findViewById<TextView>(R.id.txtName)
        waitFor("the failed feed") { name.text.toString() == boxset.getString(R.string.no_videos) }
    }
}
