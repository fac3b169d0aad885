/*
 * Adapts Animation.AnimationListener to a lambda: only the end event reaches a caller, while start
 * and repeat do nothing.
 */
package fiba.tv.livebasketball.utils

import android.view.animation.Animation

/**
 * The listener that Animation.setAnimationListener { onAnimationEnd { … } } builds.
 */
class AnimationListener : Animation.AnimationListener {
    private var end: ((Animation?) -> Unit)? = null

    /**
     * Replaces any earlier lambda; an end with none set does nothing.
     */
    fun onAnimationEnd(func: (Animation?) -> Unit) {
        end = func
    }

    override fun onAnimationEnd(animation: Animation?) {
        end?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
