/*
 * Holds the icon, title and badge views of one filter-category row. It also stores numBadge, the
 * selected-entry count that FilterAdapter recounts from zero on each bind.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class FilterCategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imgIcon: ImageView = view.findViewById(R.id.imgIcon)
    var txtTitle: TextView = view.findViewById(R.id.txtTitle)
    var txtFilterBadge: TextView = view.findViewById(R.id.txtFilterBadge)
    var numBadge = 0
}
