/*
 * Drives PlayerActivity from access check to playback. The first test opens the home section's
 * first video after loading the config and logging in. It checks the player's config against the
 * app settings and the token, and that LOADED copies the stream URL to mediaURL. It also checks
 * that READY starts playback, that rotation switches fullscreen on and off, and that ENDED opens
 * the section's next video only when the autoplay switch is on. The second test opens a video with
 * no section and a live game whose media are all audio.
 */
package fiba.tv.livebasketball

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.ItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

// The player: configured from the app settings, LOADED/READY/ENDED, fullscreen on rotation
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlayerActivityTest : SignInTest() {
    @Test
    fun playsTheVideoFromTheAppSettingsThenTheNextOneAtTheEnd() {
        loadConfig()
        login("fan@example.com", "courtside")
        val (section, controller) = openHomeVideo()
        val item = section.itemData!![0]
        val activity = controller.get()
        // The player's config and video URL are checked only after mediaURL is no longer empty.
        waitFor("player") { activity.mediaURL.isNotEmpty() }

        // Configured from the app settings and the access check's token
        val player = activity.mPlayer!!
        val settings = Utils.config!!.appSettings
        assertEquals(settings.mpEndPoint, player.config.serverUrl)
        assertEquals(settings.partnerID, player.config.partnerId)
        assertEquals(settings.UIConfigID, player.config.uiConfId)
        assertEquals(item.mediaData.entryId, player.config.entryId)
        assertEquals("ks-streamamg-82480", player.config.getKS())
        // Every flashvar in playerSettings must appear in the player's configs under the same key.
        Utils.config!!.playerSettings.flashvars.forEach { assertEquals(it.value, player.config.configs[it.key]) }
        // LOADED hands the player's stream URL to the screen (and casting)
        assertEquals(player.videoUrl, activity.mediaURL)
        assertTrue(activity.mediaURL.contains(item.mediaData.entryId))

        // READY with autoplay (the config's flashvar) starts it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(player.mediaControl.isPlaying)

        // Rotating to landscape makes the player fullscreen, and back
        RuntimeEnvironment.setQualifiers("+land")
        // setQualifiers only changes the resources; configurationChange delivers the new
        // configuration to the activity, and the 200 ms idle lets the layout change run before the
        // asserts.
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(player.isFullScreen)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.layoutParams.height)
        assertEquals(View.GONE, activity.layoutAnywhere.visibility)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(player.isFullScreen)
        assertEquals(View.VISIBLE, activity.layoutAnywhere.visibility)

        // ENDED opens the next video of the section only with the autoplay switch on
        val autoplay = activity.findViewById<Switch>(R.id.switchAutoplay)
        autoplay.isChecked = false
        player.endPlayback()
        // With the switch off, ending playback starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        autoplay.isChecked = true
        player.endPlayback()
        val next = shadowOf(activity).nextStartedActivity.getSerializableExtra("itemData") as ItemData
        assertEquals(section.itemData!![1].id, next.id)
        // The next video runs in a new activity started with the section's second item, and this
        // one finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun opensAVideoWithoutASectionAndALiveGameWithoutTheWantedMedia() {
        loadConfig()
        // MainActivity serves only as the context that the Utils helpers start the player from.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val item = homeVideoSection().itemData!![0]
        Utils.openVideo(main, item, null)
        val video = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(item.metaData.title, video.txtTitle.text.toString())
        // Without a section the playlist layout stays hidden.
        assertEquals(View.GONE, video.layoutPlaylist.visibility)

        // A live game that has only its audio, opened for its video
        var live: Fixture? = null
        ApiService.getFixtures(Utils.config!!.appSettings.appSections.first { it.type == "live" }.allFixturesURL) { live = it }
        waitFor("live fixtures") { live != null }
        val game = live!!.fixtures.first()
        // replaceAll changes the game's own media list, so every media item is audio before
        // openFixture runs.
        game.mediaData!!.replaceAll { it.copy(mediaType = "audio") }
        Utils.openFixture(main, game, live, true, true, true)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Even without the wanted media, the player opens and shows the home team's name.
        assertEquals(game.homeTeam?.name, player.txtTeam1.text.toString())
    }
}
