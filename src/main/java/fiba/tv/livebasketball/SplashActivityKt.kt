@file:JvmName("SplashActivityKt")

package fiba.tv.livebasketball

import android.view.animation.Animation
import fiba.tv.livebasketball.utils.AnimationListener

/**
 * Builds the listener, runs the caller's block (for example onAnimationEnd) on it, then attaches
 * it.
 */
inline fun Animation.setAnimationListener(func: AnimationListener.AnimationListener_2.() -> Unit) {
    val listener = AnimationListener.AnimationListener_2()
    listener.func()
    setAnimationListener(listener)
}
