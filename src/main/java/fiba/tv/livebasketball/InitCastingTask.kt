package fiba.tv.livebasketball

import fiba.tv.livebasketball.utils.Casting

/**
 * A task that initializes the support for casting to devices and listens for connection changes
 */
class InitCastingTask (val activity:PlayerActivity) : Runnable {

    /**
     * Run
     */
    override fun run() {
        // Registered before the picker is set up, so connections made through it reach
        // changeRokuStatus.
        Casting.addConnectionListener(CastingConnectionListener(this))
        Casting.initConnectPicker(activity)
    }

}
