package fiba.tv.livebasketball

/**
 * A task that posts to the UI thread the change between fullscreen and normal mode
 */
class ChangePlayerLayoutTask (val activity: PlayerActivity, val orientation:Int) : Runnable {

    /**
     * Run
     */
    override fun run() {
        // Views must be changed on the UI thread, so this only posts the work.
        activity.runOnUiThread(ChangePlayerLayoutUiTask(this))
    }
    
}
