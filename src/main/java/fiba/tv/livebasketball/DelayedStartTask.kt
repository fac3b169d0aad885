package fiba.tv.livebasketball

/**
 * A task that will start the video in the player after a period of time.
 */
class DelayedStartTask(private val listener: PlayerStateListener) : Runnable {

    /**
     * Run
     */
    override fun run() {
        // Throws if mPlayer became null before the delay ran out.
        listener.activity.mPlayer!!.mediaControl.start()
    }
}
