/*
 * Robolectric test of the fixtures tab and the competition calendar it opens, run against
 * ContentTest's server. It types a search before the competitions load, clears it, and opens the
 * first competition. It then drives the month picker through reflection so the picker's change
 * listener fires as it would for a real scroll. The target month is worked out from the current
 * clock, 40 days on, so the test follows the clock rather than fixed days. pickers gathers the
 * dialog's NumberPickers in view-tree order, and pick sets one of them.
 */
package fiba.tv.livebasketball

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.CalendarDaysAdapter
import fiba.tv.livebasketball.adapters.CalendarDaysViewHolder
import fiba.tv.livebasketball.adapters.CompetitionViewHolder
import fiba.tv.livebasketball.adapters.FixtureViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

// The competitions grid with its search, then a competition's calendar: month picker, days, a day's fixtures.
@RunWith(RobolectricTestRunner::class)
class CalendarTest : ContentTest() {

    @Test fun competitionsSearchThenMonthAndDay() {
        loadConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.changeTabMenu(R.id.action_item4)
        main.supportFragmentManager.executePendingTransactions()
        val tab = main.fixturesFragment.requireView()
        val grid = tab.findViewById<RecyclerView>(R.id.listItems)
        // Typed before the competitions arrive: they come filtered
        tab.findViewById<SearchView>(R.id.searchView).setQuery("trophy", false)
        waitFor("competitions") { grid.adapter != null }
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals("Champions Trophy", (grid.row(0) as CompetitionViewHolder).txtName.text.toString())
        tab.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        assertEquals(2, grid.adapter!!.itemCount)
        grid.row(0).itemView.performClick()

        val calendar = opened(CalendarFixturesActivity::class.java).get()
        assertEquals("Continental Cup", calendar.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The data's Continental Cup game 40 days on is alone in its month
        val game = Instant.now().truncatedTo(ChronoUnit.DAYS).plus(40, ChronoUnit.DAYS).plus(12, ChronoUnit.HOURS).atZone(ZoneId.systemDefault())
        calendar.findViewById<View>(R.id.layoutDate).performClick()
        waitFor("month picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The indexes below rely on the view-tree order: the first picker takes the month and the
        // second takes the year.
        val pickers = pickers(dialog.window!!.decorView)
        pick(pickers[1], game.year)
        // NumberPicker months here run 0 to 11, while monthValue runs 1 to 12, so a game in March
        // sets 2.
        pick(pickers[0], game.monthValue - 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val days = calendar.findViewById<RecyclerView>(R.id.listDays)
        val fixtures = calendar.findViewById<RecyclerView>(R.id.listItems)
        // Both lists reload after OK. The day strip must hold one row per day of the chosen month,
        // 30 for April or 29 for a leap February, and the fixtures list must hold the single game.
        waitFor("the month's fixtures") { fixtures.adapter?.itemCount == 1 && days.adapter?.itemCount == game.toLocalDate().lengthOfMonth() }
        assertEquals("Harbour Hawks", (fixtures.row(0) as FixtureViewHolder).txtTeam1.text.toString())
        // Day rows are zero-based, so day 15 of the month is row 14.
        val gameDay = days.row(game.dayOfMonth - 1) as CalendarDaysViewHolder
        assertEquals(View.VISIBLE, gameDay.imgAvailable.visibility)

        // Any day but the game's: row 1, the 2nd, when the game falls on the 1st, otherwise row 0.
        val otherDay = if (game.dayOfMonth == 1) 1 else 0
        days.row(otherDay).itemView.performClick()
        // The lone fixture's tab background shows only while its own day is selected, so it goes
        // GONE here and comes back when the game day is tapped.
        waitFor("other day") { (fixtures.row(0) as FixtureViewHolder).tabBackground.visibility == View.GONE }
        days.row(game.dayOfMonth - 1).itemView.performClick()
        waitFor("game day") { (fixtures.row(0) as FixtureViewHolder).tabBackground.visibility == View.VISIBLE }

        // Another month, as the picker shows it before that month's fixtures arrive: its day of the same number has none
        (days.adapter as CalendarDaysAdapter).updateDate(0, game.year + 1)
        assertEquals(View.GONE, (days.row(game.dayOfMonth - 1) as CalendarDaysViewHolder).imgAvailable.visibility)
    }

    // As a turn of the wheel does: the picker's listener hears of it.
    private fun pick(picker: NumberPicker, value: Int) {
        // setValueInternal is private, so it is looked up by name and made accessible; passing
        // true makes it call the value-change listener, which the public setValue does not.
        val set = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
        set.isAccessible = true
        set.invoke(picker, value, true)
    }

    /**
     * Depth-first walk: a picker yields itself, a group joins its children's results in child
     * order, and any other view yields nothing.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
