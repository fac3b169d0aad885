/*
 * Shows the shared favourites list, Utils.listPreferites, as rows with a title, a duration, a
 * release date and a thumbnail. The adapter keeps no list of its own, so counting, binding,
 * inserting and removing all read or change that shared list. Each change is saved with
 * Utils.saveStorage before RecyclerView is notified. Tapping a row passes its position to
 * clickListener. The delete button removes the item and then calls updateListener.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.ItemData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class FavouritesAdapter(
        private val context: Context?,
        val updateListener: () -> Unit,
        val clickListener: (Int) -> Unit
)
    : RecyclerView.Adapter<FavouritesViewHolder>() {

    /**
     * Log tag taken from the class's simple name; getItemCount uses it.
     */
    val TAG = this::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouritesViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_favourite,
                parent, false)
        return FavouritesViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: FavouritesViewHolder, position: Int) {
        // Without a context nothing is bound, because the thumbnail load needs applicationContext,
        // so a recycled row keeps its old content.
        context ?: return
        val elem: ItemData? = Utils.listPreferites?.get(position)
        holder.txtTitle.text = elem?.metaData?.title
        holder.txtDuration.text = Utils.convertSecondsToHMmSs(elem?.metaData?.videoDuration!!)

        if (elem.publicationData.releaseFrom != null) {
            // releaseFrom is parsed as a local timestamp with no zone, such as year-month-day, a
            // 'T', then hours:minutes:seconds. It is shown as day, short month name and year in
            // the default locale.
            val parseFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val dateFormat = SimpleDateFormat("dd MMM yyyy")
            var date: Date? = null
            try {
                date = parseFormat.parse(elem.publicationData.releaseFrom)
                holder.txtSubtitle.visibility = View.VISIBLE
                holder.txtSubtitle.text = dateFormat.format(date)
            } catch (e: ParseException) {
                holder.txtSubtitle.visibility = View.GONE
                holder.txtSubtitle.text = ""
            }
        } else {
            holder.txtSubtitle.visibility = View.GONE
            holder.txtSubtitle.text = ""
        }

        // The thumbnail URL gets "width/" and the view's measured width appended. Before layout,
        // measuredWidth is 0, so that value is sent.
        val imgUrl = elem.mediaData.thumbnailUrl + "width/" + holder.imgThumb.measuredWidth
        holder.imgThumb.loadUrl(context.applicationContext, imgUrl)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the position captured when this row was bound.
                clickListener(position)
            }
        })

        holder.btnDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The item is removed by equality, not by position, and only then does
                // updateListener let the host react to the new list.
                removeItem(elem)
                updateListener()
            }
        })
        // Every bind fades the row in from fully transparent to opaque over 1000 ms.
        setFadeAnimation(holder.itemView)
    }

    override fun getItemCount(): Int {
        Log.d(TAG, "SIZE FAVOURITE LIST ${Utils.listPreferites?.size ?: 0}")
        return Utils.listPreferites?.size ?: 0
    }

    fun getItem(position: Int): ItemData? {
        return Utils.listPreferites?.get(position)
    }

    /**
     * position must lie between 0 and the current size. The list is saved before the insertion is
     * announced.
     */
    fun addItem(position: Int, favourite: ItemData) {
        Utils.listPreferites?.add(position, favourite)
        Utils.saveStorage()
        notifyItemInserted(position)
    }

    fun removeItem(elem: ItemData) {
        // The index is read before remove(), because afterwards the item can no longer be found.
        // If the list is null, 0 is passed.
        val index = Utils.listPreferites?.indexOf(elem)
        Utils.listPreferites?.remove(elem)
        Utils.saveStorage()
        notifyItemRemoved(index ?: 0)
    }

    private fun setFadeAnimation(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        view.startAnimation(anim)
    }
}
