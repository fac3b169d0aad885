/*
 * Shows one cell for each day of the given month and year, marks days that have a fixture and
 * highlights the day the user tapped. The item count is the length of the month. Each bind treats
 * the day as position + 1, dims the day once its end has passed, and scans the fixture list for a
 * match on that day. Tapping a day reports the position and whether the marker is showing, stores
 * the day in daySelected and rebinds every cell. updateDate switches the month and year and clears
 * the selection.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.models.Fixture
import java.util.Calendar
import java.util.Date

class CalendarDaysAdapter(
    private val context: Context?,
    private val fixture: Fixture?,
    var month: Int,
    var year: Int,
    val clickListener: (position: Int, hasFixture: Boolean) -> Unit
) : RecyclerView.Adapter<CalendarDaysViewHolder>() {

    /**
     * Day of the month (1-based) that is highlighted; 0 means none, because no position maps to
     * day 0.
     */
    var daySelected = 0;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarDaysViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.list_item_calendar, parent, false)

        return CalendarDaysViewHolder(view)
    }

    override fun onBindViewHolder(holder: CalendarDaysViewHolder, position: Int) {

        if (context == null) return

        //dim days that are already past
        val calendar = Calendar.getInstance()
        // The end of the day is compared, so today is not dimmed as if already past.
        calendar.set(year, month, position + 1, 23, 59, 59)
        if (calendar.time.before(Date())) {
            holder.txtDay.setTextColor(Color.parseColor("#30FFFFFF"))
        } else {
            holder.txtDay.setTextColor(Color.WHITE)
        }

        // Pads the day number to two digits, so position 4 shows as 05.
        holder.txtDay.text = String.format("%02d", position + 1)

        // Hidden first because a recycled holder may still show the marker from an earlier day.
        holder.imgAvailable.visibility = View.GONE

        fixture?.let {
            // stops at the first fixture on this day of the shown month and year
            val hasFixture = it.fixtures!!.any { fixtureItem ->
                val calendar = Calendar.getInstance()
                calendar.time = Utils.convertStringToDate(fixtureItem!!.startDate)
                calendar.get(Calendar.DAY_OF_MONTH) == position + 1 && calendar.get(Calendar.MONTH) == month &&
                    calendar.get(Calendar.YEAR) == year
            }

            if (hasFixture)
                holder.imgAvailable.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {

            // The marker's visibility, set during binding, serves as the hasFixture flag.
            clickListener(position, holder.imgAvailable.visibility == View.VISIBLE)
            daySelected = position + 1
            // Rebinds every cell so the day that was selected before loses its highlight.
            notifyDataSetChanged()
        }

        if (position + 1 == daySelected) {
            holder.imgAvailable.setImageResource(R.drawable.ic_fixture_available_selected)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        } else {
            holder.imgAvailable.setImageResource(R.drawable.ic_fixture_available)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTopBar))
        }
    }

    override fun getItemCount(): Int {
        val cal = Calendar.getInstance()
        // Month is the 0-based Calendar month, so month 1 in a leap year gives 29 days.
        cal.set(year, month, 1)
        return cal.getActualMaximum(Calendar.DATE)
    }

    fun updateDate(newMonth: Int, newYear: Int) {
        this.month = newMonth
        this.year = newYear
        this.daySelected = 0
        notifyDataSetChanged()
    }

    //ANIMATION
    private fun setFadeAnimation(view: View) {
        view.visibility = View.VISIBLE
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        view.startAnimation(anim)
    }
}
