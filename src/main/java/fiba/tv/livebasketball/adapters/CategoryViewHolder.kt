/*
 * Looks up the views of a category row by id once, when the holder is built. Every field is
 * nullable, so a layout that lacks one of these ids still gives a usable holder.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Starts at 0 and nothing in this class changes it.
     */
    var cellHeight: Int = 0
    var layoutCategory: LinearLayout? = view.findViewById(R.id.layoutCategory)
    var headerLayout: LinearLayout? = view.findViewById(R.id.headerLayout)
    var btnShowAll: Button? = view.findViewById(R.id.btnShowAll)
    var btnPlus: ImageButton? = view.findViewById(R.id.btnPlus)
    var txtName: TextView? = view.findViewById(R.id.txtName)
    var listItems: RecyclerView? = view.findViewById(R.id.listItems)
    var bottomSpace: RelativeLayout? = view.findViewById(R.id.bottomSpace)
}
