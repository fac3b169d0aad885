package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

/**
 * ViewHolder for displaying a single day in the calendar.
 */
class CalendarDaysViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var txtDay: TextView = view.findViewById(R.id.txtDay) // TextView to display the day number.
    /**
     * Its visibility also tells the click handler whether the day has a fixture.
     */
    var imgAvailable: ImageView = view.findViewById(R.id.imgAvailable) // ImageView to display availability status.
}
