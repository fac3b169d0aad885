package fiba.tv.livebasketball

import android.view.View

import fiba.tv.livebasketball.utils.Casting

/**
 * Called then the Roku button is clicked
 */
object RokuButtonClickListener : View.OnClickListener {

    /**
     * Called then the Roku button is clicked
     * @param view the view that has been clicked
     */
    override fun onClick(view: View?) {
        // One button toggles the connection: disconnect when connected, otherwise list devices to
        // connect to.
        if (Casting.isRokuConnected()) {
            Casting.disconnectRokuDevice()
        } else {
            Casting.showRokuDevices()
        }
    }
}
