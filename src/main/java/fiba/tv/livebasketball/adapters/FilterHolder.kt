/*
 * Holds the views of one selectable filter row: icon, title, selection checkbox and card. imgNext
 * and imgBackground are nullable, so a layout used with this holder may leave out either view.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class FilterHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imgIcon: ImageView = view.findViewById(R.id.imgIcon)
    var txtTitle: TextView = view.findViewById(R.id.txtTitle)
    var checkSelected: CheckBox = view.findViewById(R.id.checkSelected)
    var imgNext: ImageView? = view.findViewById(R.id.imgNext)
    var cardView: CardView = view.findViewById(R.id.cardView)
    var imgBackground: ImageView? = view.findViewById(R.id.imgBackground)
}
