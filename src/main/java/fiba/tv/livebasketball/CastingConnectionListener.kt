package fiba.tv.livebasketball

import fiba.tv.livebasketball.utils.Casting

/**
 * When the connectivity state changes, it tells the activity to change the Roku status
 */
class CastingConnectionListener(private val task: InitCastingTask) : Casting.ConnectionListener {

    /**
     * Called when the connection changes
     * @param connected true if the connectivity status has changed to connected
     */
    override fun connectionChanged(connected: Boolean) {
        // Reaches the activity through the task for as long as this listener stays registered.
        task.activity.changeRokuStatus(connected)
    }
}
