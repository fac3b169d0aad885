/*
 * Switches the player between fullscreen and normal layout on the UI thread, using the orientation
 * carried by the ChangePlayerLayoutTask that posted it. It resizes both the player view and its
 * enclosing ConstraintLayout, then tells the activity which mode is now active so the rest of the
 * screen can follow.
 */
package fiba.tv.livebasketball

import android.content.res.Configuration
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A task that must be run in the UI thread and changes between fullscreen and normal mode
 */
class ChangePlayerLayoutUiTask (private val task: ChangePlayerLayoutTask) : Runnable {

    /**
     * Run
     */
    override fun run() {
        val mPlayer = task.activity.mPlayer!!
        val layoutParams = mPlayer.layoutParams
        val layoutPlayer = task.activity.findViewById<ConstraintLayout>(R.id.layoutPlayer)
        val layoutParamsPlayer = layoutPlayer.layoutParams

        // Only landscape fills the screen; portrait, undefined or any other orientation value
        // takes the normal branch.
        if (task.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParamsPlayer.height = ViewGroup.LayoutParams.MATCH_PARENT
            task.activity.toggleFullscreen(true)
        } else {
            layoutParams.width = 0
            layoutParams.height = 0
            layoutParamsPlayer.height = ViewGroup.LayoutParams.WRAP_CONTENT
            task.activity.toggleFullscreen(false)
        }

        // Reassigning layoutParams requests a new layout pass, which editing the object alone does
        // not.
        task.activity.mPlayer!!.layoutParams = layoutParams
        task.activity.mPlayer!!.invalidate()
    }
    
}
