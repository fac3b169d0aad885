/*
 * Holds the views of one item row, found by id once when the holder is created so
 * AnywhereSectionAdapter can refill them on each bind; any layout given to the adapter for item
 * rows must contain all six ids.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class AnywhereSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
     var imgThumb: ImageView = view.findViewById(R.id.imgThumb)
     var txtDuration : TextView = view.findViewById(R.id.txtDuration)
     var txtTitle : TextView = view.findViewById(R.id.txtTitle)
     var txtSubtitle : TextView = view.findViewById(R.id.txtSubtitle)
     var btnFavourite : ToggleButton  = view.findViewById(R.id.btnFavourite)
     var btnDelete : ImageButton = view.findViewById(R.id.btnDelete)
}
