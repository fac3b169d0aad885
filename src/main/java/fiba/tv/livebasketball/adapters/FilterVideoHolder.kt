/*
 * Holds the title, background image and background layout of one tab-style row. All three are
 * declared non-null, so the inflated layout must contain every id.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class FilterVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    var tabTitle: TextView = view.findViewById(R.id.tab_title)
    var imgBackground: ImageView = view.findViewById(R.id.img_background)
    var tabBackground: RelativeLayout = view.findViewById(R.id.tab_background)
}
