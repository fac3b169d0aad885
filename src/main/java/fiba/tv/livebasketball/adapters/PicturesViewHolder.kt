/*
 * Looks up the pictures row's container, logo and two image views once for each inflated view, so
 * binding code can set them without repeated lookups.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R

class PicturesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var layoutPictures: RelativeLayout = view.findViewById(R.id.layoutPictures)
    var imgLogo: ImageView = view.findViewById(R.id.imgLogo)
    var imgPicture1: ImageView = view.findViewById(R.id.imgPicture1)
    var imgPicture2: ImageView = view.findViewById(R.id.imgPicture2)
}
