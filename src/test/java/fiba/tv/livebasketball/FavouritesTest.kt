/*
 * Robolectric tests of favourites, built on ContentTest's server and config. The first test stars
 * the second video of the section homeVideoSection returns, from its view-all screen. It then
 * empties the in-memory list and starts MainActivity so the list must be read back from storage.
 * Next it lists, plays and deletes the video on FavouritesActivity, and checks through
 * Utils.loadStorage that the stored copy is empty as well. Utils.listPreferites is shared state
 * that these steps set and read in turn. The second test checks only that Utils.getUniquePsuedoID
 * changes when Settings.Secure.ANDROID_ID changes.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.ItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Favourites are starred in a video list, kept in the storage per device, read back at start, listed, played, deleted
@RunWith(RobolectricTestRunner::class)
class FavouritesTest : ContentTest() {
    /**
     * Runs the main looper's queued work so that clicks and posted UI updates take effect before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun starredVideoIsStoredReadBackListedPlayedAndDeleted() {
        loadConfig()
        val section = homeVideoSection()
        val item = section.itemData!![1]

        // Star a video in its "see all" list
        val seeAll = Intent(RuntimeEnvironment.getApplication(), ViewAllActivity::class.java)
            .putExtra("feedContent", section).putExtra("feedType", FeedType.anywhere.name).putExtra("feedTitle", section.name)
        val viewAll = Robolectric.buildActivity(ViewAllActivity::class.java, seeAll).setup().get()
        idle()
        val list = viewAll.findViewById<RecyclerView>(R.id.listItems)
        // Position 1 matches item = itemData[1]; the !! asserts that the row is already laid out
        // after idle.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ToggleButton>(R.id.btnFavourite).performClick()
        idle()

        // At the next start the list comes back from the storage
        Utils.listPreferites = ArrayList()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("favourites") { Utils.listPreferites!!.isNotEmpty() }
        assertEquals(listOf(item.id), Utils.listPreferites!!.map { it.id })

        // The favourites screen lists it and plays it
        val favourites = Robolectric.buildActivity(FavouritesActivity::class.java).setup().get()
        idle()
        assertEquals("1", favourites.findViewById<TextView>(R.id.txtNumVideos).text.toString())
        val row = favourites.findViewById<RecyclerView>(R.id.listFavourites).findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // The row click starts a player intent that carries the ItemData, and its id must be the
        // starred item's.
        assertEquals(item.id, (shadowOf(favourites).nextStartedActivity.getSerializableExtra("itemData") as ItemData).id)

        // Deleting empties the list, on screen and in the storage
        row.findViewById<ImageButton>(R.id.btnDelete).performClick()
        idle()
        assertEquals(View.VISIBLE, favourites.findViewById<LinearLayout>(R.id.layoutNoFavourites).visibility)
        // Seeded with the item so that finding it empty afterwards shows loadStorage replaced it
        // with the stored contents, now emptied by the delete.
        Utils.listPreferites = ArrayList(listOf(item))
        var loaded = false
        Utils.loadStorage { loaded = it }
        waitFor("storage") { loaded }
        assertEquals(0, Utils.listPreferites!!.size)
    }

    @Test
    fun devicesOfOneModelKeepTheirOwnFavouritesFile() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Only ANDROID_ID changes between the two calls, so differing results show that the ID
        // depends on it.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "1f8e2a7c0b9d4e61")
        val first = Utils.getUniquePsuedoID()
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "73c4b0e9a2d5f816")
        assertNotEquals(first, Utils.getUniquePsuedoID())
    }
}
