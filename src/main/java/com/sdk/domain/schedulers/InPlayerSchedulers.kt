package com.sdk.domain.schedulers

import com.sdk.inplayer.model.error.InPlayerException
import java.util.concurrent.Executor

interface InPlayerSchedulers {
    /** Runs network and storage work off the main thread. */
    val io: Executor

    /** Runs the answers on the main thread, where callers touch views. */
    val main: Executor
}

/** Runs [work] on io and hands its result, or its failure as an InPlayerException, to [done] on main. */
internal fun <T> InPlayerSchedulers.execute(work: () -> T, done: (T?, InPlayerException?) -> Unit) {
    io.execute {
        val answer: Pair<T?, InPlayerException?> = try {
            Pair(work(), null)
        } catch (e: Exception) {
            Pair(null, e as? InPlayerException ?: InPlayerException(0, listOf(e.message ?: e.toString())))
        }
        main.execute { done(answer.first, answer.second) }
    }
}
