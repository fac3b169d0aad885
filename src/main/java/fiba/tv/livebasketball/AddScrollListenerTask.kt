package fiba.tv.livebasketball

import fiba.tv.livebasketball.adapters.AnywhereSectionAdapter

/**
 * A task that adds a listener for the Scroll to offset the video player
 * when the list is scrolled up
 */
class AddScrollListenerTask (val activity: PlayerActivity, val itemsAdapter: AnywhereSectionAdapter) : Runnable {

    /**
     * Run
     */
    override fun run() {
        // Every run adds a new listener, and this task removes none.
        activity.listItems.addOnScrollListener(ScrollHeaderListener(this))
    }
}
