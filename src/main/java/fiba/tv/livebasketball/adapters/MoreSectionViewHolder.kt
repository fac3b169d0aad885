/*
 * Keeps the title view of a "more" section header row, found by id once per holder.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R

class MoreSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var txtTitle: TextView = view.findViewById(R.id.txtTitle)
}
