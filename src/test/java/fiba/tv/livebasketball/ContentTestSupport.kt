package fiba.tv.livebasketball

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fiba.tv.livebasketball.adapters.CategoryViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.content.ContentServer
import java.time.Duration

/**
 * Base of the content tests: each test gets its own content stand-in server, and the app is pointed at it.
 */
abstract class ContentTest {
    lateinit var server: ContentServer

    @Before fun startContentServer() {
        server = ContentServer.start(0)
        BuildConfig.CONFIG_URL = server.url() + "config"
        // Utils is an object, so the previous test's state would carry over
        Utils.config = null
        Utils.categoryFilters = null
        Utils.listVideoFilters.clear()
        Utils.refreshLiveBadgeListener.clear()
        Utils::class.java.getDeclaredField("progressDialog").apply { isAccessible = true }.set(Utils, null)
    }

    @After fun stopContentServer() {
        server.stop()
        // Answers already on their way are handled here, not in the next test
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Loads the config and the filters as SplashActivity does. */
    fun loadConfig() {
        var loaded: Boolean? = null
        ApiService.loadConfig { loaded = it }
        waitFor("config") { loaded != null }
        check(loaded == true) { "config not loaded" }
        Utils.downloadFilters()
        waitFor("filters") { Utils.categoryFilters != null }
    }

    /** Lets time pass on the main thread while the HTTP threads answer, until the condition holds. */
    fun waitFor(what: String, seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Lets this much time pass as waitFor does, for answers that must not change what is checked. */
    fun pause(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitFor("$millis ms") { System.currentTimeMillis() > end }
    }

    /** MainActivity on this tab. */
    fun main(tab: Int = R.id.action_item1): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The home feed's row at this position, once its feed has arrived. */
    fun MainActivity.homeRow(position: Int): CategoryViewHolder {
        val row = homeFragment.requireView().findViewById<RecyclerView>(R.id.listCategory).row(position) as CategoryViewHolder
        waitFor("home row $position") { (row.listItems!!.adapter?.itemCount ?: 0) > 0 }
        return row
    }

    /** The activity the app started last. */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the activity the app started last, as the system would. */
    fun <T : Activity> opened(type: Class<T>): ActivityController<T> {
        val intent = started()
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The row at this position, scrolled into view and laid out. */
    fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
        scrollToPosition(position)
        waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!
    }
}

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
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
