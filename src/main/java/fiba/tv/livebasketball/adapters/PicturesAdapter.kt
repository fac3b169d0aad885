/*
 * Shows a single row holding up to two feed images and an optional logo, using the pictures view
 * holder for its image views and leaving it to the caller to decide whether the logo shows.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.Feed

class PicturesAdapter(private val context: Context?, private val feed: Feed?, val showLogo: Boolean, val clickListener: (Int) -> Unit) : RecyclerView.Adapter<PicturesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicturesViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.list_item_pictures, parent, false)
        return PicturesViewHolder(view)

    }

    override fun getItemCount(): Int {
        // Always one row, whatever the feed holds.
        return 1
    }

    override fun onBindViewHolder(holder: PicturesViewHolder, position: Int) {

        // Only the first two images are loaded. A null feed or image list leaves both views
        // untouched, and any extra images are skipped.
        feed?.images?.forEachIndexed { index, s ->
            when (index) {
                0 -> holder.imgPicture1.loadUrl(context?.applicationContext, s)
                1 -> holder.imgPicture2.loadUrl(context?.applicationContext, s)
            }
        }

        if(!showLogo){
            holder.imgLogo.visibility = View.GONE
        }else {
            holder.imgLogo.visibility = View.VISIBLE
        }

    }


}
