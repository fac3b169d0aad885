/*
 * Keeps the icon, title and subtitle views of one normal "more" row, each found by id once, and
 * MoreAdapter toggles their visibility on each bind.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R

class MoreItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imgIcon: ImageView = view.findViewById(R.id.imgIcon)
    var txtTitle: TextView = view.findViewById(R.id.txtTitle)
    var txtSubtitle: TextView = view.findViewById(R.id.txtSubtitle)
}
