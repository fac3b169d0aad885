package fiba.tv.livebasketball

import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener

/**
 * Playhead update listener; the updates are ignored
 */
object PlayheadUpdateListener : KPPlayheadUpdateEventListener {

    /**
     * Called then the player playhead is updated.
     *
     * @param playerViewController the player view controller.
     * @param playhead the new playhead.
     */
    override fun onKPlayerPlayheadUpdate(playerViewController: PlayerViewController, playhead: Long) {
    }
}
