/*
 * Checks the access check that PlayerActivity makes with the sign-in service before it plays a
 * video. play fetches the content service's latest videos, picks one by its entry id and opens the
 * player with it as the itemData extra. message waits until either the player exists or the
 * message layout is visible, and returns null for the first case or the message text for the
 * second. The tests cover no account, an account with access, an account without access, and an
 * account with no session, which is offered a retry.
 */
package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import fiba.tv.livebasketball.models.ItemData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The player asks the sign-in service for the video's token before it plays.
@RunWith(RobolectricTestRunner::class)
class PlayerAccessTest : SignInTest() {

    /** Opens the player on the content service's video with this entry id, as the video lists do. */
    private fun play(entryId: String): PlayerActivity {
        var videos: List<ItemData>? = null
        // Asks for up to 100 items of the latest section; the callback keeps the first section's
        // items and ignores its second argument.
        ApiService.getAnywhereFeed(server.url() + "anywhere?sections=latest&pageSize=100") { feed, _ -> videos = feed!!.sections.first().itemData }
        waitFor("videos") { videos != null }
        // first throws if no fetched video has this entry id.
        val video = videos!!.first { it.mediaData.entryId == entryId }
        return Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtra("itemData", video)).setup().get()
    }

    private fun PlayerActivity.message(): String? {
        // Either outcome ends the wait; a created mPlayer means access was granted.
        waitFor("access check", 30) { mPlayer != null || findViewById<LinearLayout>(R.id.layoutMessages).visibility == View.VISIBLE }
        return if (mPlayer != null) null else findViewById<TextView>(R.id.txtMessage).text.toString()
    }

    private fun PlayerActivity.retryVisibility() = findViewById<Button>(R.id.btnRetry).visibility

    @Test fun loggedOutAsksToSignIn() {
        val player = play("0_hl-1")
        assertEquals(player.getString(R.string.msg_ks_0), player.message())
        assertEquals(View.VISIBLE, player.findViewById<LinearLayout>(R.id.signLayout).visibility)
    }

    @Test fun withAccessThePlayerGetsTheItemsToken() {
        login("fan@example.com", "courtside")
        // a stream_amg item, and an item of another type whose content holds the token
        for ((entry, token) in listOf("0_hl-1" to "ks-streamamg-82480", "0_iv-1" to "ks-html-0-iv-1")) {
            val player = play(entry)
            assertEquals(null, player.message())
            // The token that the service returned for this item must reach the player's config
            // unchanged.
            assertEquals(token, player.mPlayer!!.config.getKS())
            assertEquals(entry, player.mPlayer!!.config.entryId)
        }
    }

    @Test fun withoutAccessShowsNoAccessWithoutRetry() {
        login("guest@example.com", "benchwarmer")
        val player = play("0_hl-1")
        assertEquals(player.getString(R.string.msg_ks_1), player.message())
        // For a denied account the retry button stays hidden.
        assertEquals(View.GONE, player.retryVisibility())
    }

    @Test fun otherErrorOffersRetry() {
        // an account on the device, but no session with the service: it answers 401
        AccountManager.get(app).addAccountExplicitly(Account("fan@example.com", BuildConfig.APPLICATION_ID), "courtside", null)
        val player = play("0_hl-1")
        assertEquals(player.getString(R.string.msg_ks_error), player.message())
        assertEquals(View.VISIBLE, player.retryVisibility())

        login("fan@example.com", "courtside")
        // Retry repeats the access check on the same player instance after the login.
        player.findViewById<Button>(R.id.btnRetry).performClick()
        assertEquals(null, player.message())
        assertEquals("ks-streamamg-82480", player.mPlayer!!.config.getKS())
    }
}
