/*
 * Holds the views of one list_item_boxset row, looked up by id once when the holder is built, so
 * BoxsetListAdapter can set the name, logo and background on each bind.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

/**
 * ViewHolder class for displaying boxset items.
 */
class BoxsetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * BoxsetListAdapter sets this width to WRAP_CONTENT in full-screen mode.
     */
    var layoutSize: RelativeLayout = view.findViewById(R.id.layoutSize)
    var imgFeedBackground: ImageView = view.findViewById(R.id.imgFeedBackground)
    var imgFeedLogo: ImageView = view.findViewById(R.id.imgFeedLogo)
    var txtFeedName: TextView = view.findViewById(R.id.txtFeedName)
    var imgPlay: ImageView = view.findViewById(R.id.imgPlay)
}
