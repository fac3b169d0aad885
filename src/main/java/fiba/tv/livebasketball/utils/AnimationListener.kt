package fiba.tv.livebasketball.utils

import android.view.animation.Animation

/**
 * Holds the listener that Animation.setAnimationListener { onAnimationEnd { … } } builds.
 */
class AnimationListener {
    class AnimationListener_2 : Animation.AnimationListener {
        private var end: ((Animation?) -> Unit)? = null

        fun onAnimationEnd(func: (Animation?) -> Unit) {
            end = func
        }

        override fun onAnimationEnd(animation: Animation?) {
            end?.invoke(animation)
        }

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
