package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

/**
 * ViewHolder for displaying a competition item.
 */

class CompetitionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Non-null lookups throw at construction unless the inflated layout contains all four ids.
     */
    var layoutSize: RelativeLayout = view.findViewById(R.id.layoutSize) // Layout for resizing the view holder.
    var imgBackground: ImageView = view.findViewById(R.id.imgBackground) // ImageView for the background image.
    var imgLogo: ImageView = view.findViewById(R.id.imgLogo) // ImageView for the logo image.
    var txtName: TextView = view.findViewById(R.id.txtName) // TextView for displaying the competition name.
}
