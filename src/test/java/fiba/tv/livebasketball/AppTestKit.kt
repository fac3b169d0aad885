package fiba.tv.livebasketball

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fiba.tv.livebasketball.models.Config
import org.robolectric.Shadows.shadowOf
import stubs.content.ContentServer

/** Shared steps of the app's job tests. */
object AppTestKit {

    /** Runs main-looper work until [done] holds; background requests get up to 10 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Points the app at [server] and lets ApiService.loadConfig download its config into Utils.config. */
    fun loadConfig(server: ContentServer) {
        BuildConfig.CONFIG_URL = server.url() + "config"
        var answer: Boolean? = null
        ApiService.loadConfig { answer = it }
        waitUntil { answer != null }
        check(answer == true) { "config not loaded" }
    }

    /** A config with just the sections the screens look up, built the way ApiService parses one. */
    fun config(more: String = "", enableCast: Boolean = false): Config = Gson().fromJson("""
        {"version": 1, "appSettings": {"enableCast": $enableCast, "appSections": [
            {"type": "home", "feeds": []}, {"type": "live"}, {"type": "videos"}, {"type": "fixtures"},
            {"type": "more" $more}]}, "playerSettings": {}}""", Config::class.java)

    /** Binds row [position] of [list]'s adapter as the list would, and taps it. */
    fun tapRow(list: RecyclerView, position: Int) {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    /** The texts of the rows of [list], each row's TextViews joined. */
    fun rowTexts(list: RecyclerView): List<String> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView).joinToString(" | ")
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
