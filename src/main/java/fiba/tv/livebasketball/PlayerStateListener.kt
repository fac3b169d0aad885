/*
 * Reacts to player state changes for the PlayerActivity. On LOADED it records the video URL and
 * hands it to Casting; on READY it syncs the Roku status and may schedule playback; on ENDED it
 * may move to the next video. The three checks are separate ifs, and each state matches only one
 * of them.
 */
package fiba.tv.livebasketball

import android.os.Handler
import android.util.Log
import android.widget.Switch

import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPStateChangedEventListener
import com.kaltura.playersdk.players.KPlayerState

import fiba.tv.livebasketball.utils.Casting


/**
 * A listener for changes in the player state
 */
class PlayerStateListener (val activity: PlayerActivity) : KPStateChangedEventListener {

    /**
     * Called then the player state is changed.
     * @param playerViewController the player view controller.
     * @param currentState the new player ready state
     */
    override fun onKPlayerStateChanged(playerViewController: PlayerViewController, currentState: KPlayerState) {
        if (currentState == KPlayerState.LOADED) {
            if (activity.mPlayer != null) {
                activity.mediaURL = activity.mPlayer!!.videoUrl
                Log.d(activity.TAG, "Media URL: " + activity.mediaURL)

                val fixture = activity.fixture
                // The fixture is used when it is non-null, otherwise itemData, so the cast media
                // follows whichever one the activity holds.
                val data = fixture ?: activity.itemData
                Casting.setMedia(data, activity.mediaURL)
            }
        }
        if (currentState == KPlayerState.READY) {
            if (Casting.isRokuConnected()) {
                activity.changeRokuStatus(true)
            }
            val config = activity.mPlayer!!.config

            if (config.isAutoPlay || activity.autoPlay) {
                // The Handler binds to the calling thread's looper, and DelayedStartTask starts
                // the player's media control 2000 ms later.
                val handler = Handler()
                handler.postDelayed(DelayedStartTask(this), 2000)
            }
        }

        // The next video plays only when the activity has a section and the autoplay switch is
        // checked at the moment playback ends.
        if (currentState == KPlayerState.ENDED && activity.section != null) {
            val switchAutoPlay = activity.findViewById<Switch>(R.id.switchAutoplay)
            if (switchAutoPlay.isChecked) {
                activity.playNextVideo()
            }
        }
    }
}
