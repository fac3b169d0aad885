/*
 * Holds the views of one favourites row: thumbnail, title, release-date subtitle, duration and
 * delete button. It looks them up by id once so FavouritesAdapter can rebind recycled rows
 * directly.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class FavouritesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imgThumb: ImageView = view.findViewById(R.id.imgThumb)
    var txtTitle: TextView = view.findViewById(R.id.txtTitle)
    var txtSubtitle: TextView = view.findViewById(R.id.txtSubtitle)
    var txtDuration: TextView = view.findViewById(R.id.txtDuration)
    var btnDelete: ImageButton = view.findViewById(R.id.btnDelete)
}
