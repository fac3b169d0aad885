/*
 * Drives one Robolectric activity at a time through controller. open sets up a screen, and next
 * opens whatever intent the current screen started. pass advances the main looper in 100 ms ticks
 * while sleeping briefly, so the server threads get real time to answer. show snapshots the
 * visible texts and list sizes, printing a snapshot only when it differs from the one before.
 */
package fiba.tv.livebasketball

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.content.ContentServer
import stubs.inplayer.InPlayerServer
import java.time.Duration

/**
 * The start: runs the launcher under Robolectric against the stand-in servers, goes through the screens a new user
 * sees (splash, onboarding, a login with a user of the sign-in stand-in, notifications declined) to the home feed,
 * then walks the tabs, printing what each screen shows. -Dstart.email= and -Dstart.password= pick another user.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    companion object {
        lateinit var content: ContentServer
        lateinit var inplayer: InPlayerServer

        // Before the application starts, as the SDK reads its server address in Application.onCreate.
        @BeforeClass @JvmStatic fun servers() {
            // Started once for the whole class and stopped in stop.
            content = ContentServer.start(0)
            inplayer = InPlayerServer.start(0)
            // The SDK reads this property for its server address.
            System.setProperty("inplayer.serverUrl", inplayer.url())
        }

        @AfterClass @JvmStatic fun stop() {
            content.stop()
            inplayer.stop()
        }
    }

    /**
     * The screen being driven; open replaces it each time the app moves on.
     */
    private lateinit var controller: ActivityController<out Activity>
    /**
     * The last printed snapshot, so an unchanged screen is not printed again.
     */
    private var last = ""

    @Test fun start() {
        // Set before the splash is built, as ApiService reads CONFIG_URL at each loadConfig call.
        BuildConfig.CONFIG_URL = content.url() + "config"
        println("Content server ${content.url()}, sign-in server ${inplayer.url()}")
        open(Robolectric.buildActivity(SplashActivity::class.java))
        // The way of a new user: onboarding, login, notifications declined
        for (step in 1..60) {
            // At most 60 rounds, each at least a second of looper time; if Main is never reached,
            // the error below names the screen it stopped on.
            val activity = controller.get()
            if (activity is MainActivity) break
            pass(1000)
            when (activity) {
                is OnboardingActivity -> {
                    // Moves to the second page before tapping login.
                    activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                    pass(500)
                    click(activity, R.id.btnLogin)
                }
                is LoginActivity -> {
                    // A user of stubs/data/inplayer.json
                    activity.findViewById<EditText>(R.id.txtEmail).setText(System.getProperty("start.email", "fan@example.com"))
                    activity.findViewById<EditText>(R.id.txtPassword).setText(System.getProperty("start.password", "courtside"))
                    click(activity, R.id.btnLogin)
                    // Waits up to 30 looper seconds for the login to start a screen, peeking so
                    // that next can still take the intent.
                    for (wait in 1..30) if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) pass(1000)
                }
                is NotificationsActivity -> { click(activity, R.id.checkAccept); click(activity, R.id.btnNo) }
            }
            next()
        }
        val main = controller.get() as? MainActivity ?: error("No way on from ${controller.get().javaClass.simpleName}")
        pass(3000)
        val home = main.homeFragment.requireView().findViewById<RecyclerView>(R.id.listCategory)
        // Rows from index 2 on are scrolled to one by one and printed 1-based, so index 2 shows as
        // row 3.
        for (row in 2 until home.adapter!!.itemCount) {
            println("-- home row ${row + 1}")
            home.scrollToPosition(row)
            pass(1000)
        }
        val tabs = main.findViewById<BottomNavigationView>(R.id.navigation)
        // The other four tabs, each given 5 seconds of looper time.
        for (tab in listOf(R.id.action_item2, R.id.action_item3, R.id.action_item4, R.id.action_item5)) {
            println("-- tab ${tabs.menu.findItem(tab).title}")
            tabs.selectedItemId = tab
            pass(5000)
        }
        controller.pause().stop().destroy()
    }

    private fun open(next: ActivityController<out Activity>) {
        controller = next.setup()
        val activity = next.get()
        // Gives the window focus when setup has not, as a shown screen on a device would have.
        if (!activity.hasWindowFocus()) next.windowFocusChanged(true)
        println("== ${activity.javaClass.simpleName}")
        last = ""
    }

    // Opens the screen the current one started, as the system would.
    private fun next() {
        // Takes the intent off the queue, unlike the peek in the login wait; with none started,
        // the current screen stays.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // A screen that is finishing is torn down; one that is not stays alive but is no longer
        // driven.
        if (controller.get().isFinishing) controller.pause().stop().destroy()
        open(Robolectric.buildActivity(type, intent))
    }

    private fun click(activity: Activity, id: Int) {
        println("   > tap ${activity.resources.getResourceEntryName(id)}")
        activity.findViewById<View>(id).performClick()
        pass(300)
    }

    // Lets time pass on the main thread in small steps, giving the HTTP threads real time, and prints what changed.
    private fun pass(millis: Long) {
        // Example: pass(1000) runs 10 ticks in about 500 ms of real time, with snapshots after
        // ticks 5 and 10 and once more at the end, which repeats the last one and so prints
        // nothing.
        for (i in 0 until millis / 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (i % 5 == 4L) show()
        }
        show()
    }

    private fun show() {
        val lines = ArrayList<String>()
        describe(controller.get().window.decorView, "   ", lines)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog?.isShowing == true) describe(dialog.window!!.decorView, "   [dialog] ", lines)
        val text = lines.joinToString("\n")
        if (text != last) println(text)
        last = text
    }

    private fun describe(view: View, indent: String, lines: MutableList<String>) {
        // Hidden views are left out along with all their children.
        if (!view.isShown) return
        if (view is RecyclerView) lines += "$indent[${name(view)}: ${view.adapter?.itemCount ?: 0} items]"
        if (view is TextView && view.text.isNotBlank()) lines += indent + view.text.toString().replace("\n", " ")
        if (view is ViewGroup) for (i in 0 until view.childCount)
            // List children get two more spaces of indent, so their texts read as items.
            describe(view.getChildAt(i), if (view is RecyclerView) "$indent  " else indent, lines)
    }

    /**
     * Views without an id are labelled "list".
     */
    private fun name(view: View) = if (view.id > 0) view.resources.getResourceEntryName(view.id) else "list"
}
