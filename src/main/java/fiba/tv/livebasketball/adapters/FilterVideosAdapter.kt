/*
 * Shows each SingleGameFilter as a card with its upper-cased name and first image, and passes taps
 * to clickListener along with the row index and item. A tap stores that index in selectedPosition
 * and redraws every row. resetFilter sets it back to -1 and redraws again.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.SingleGameFilter

class FilterVideosAdapter(
    private val context: Context?, private val items: List<SingleGameFilter>, val clickListener: (Int, SingleGameFilter) -> Unit
) : RecyclerView.Adapter<FilterVideoHolder>() {

    /**
     * -1 stands for no tapped row.
     */
    private var selectedPosition =
        -1

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FilterVideoHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_championship, parent, false
        )
        return FilterVideoHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: FilterVideoHolder, position: Int
    ) {
        // With a null context the holder is left as it was, including text, image and click
        // listener from any earlier bind.
        if (context == null) return

        val item = items[position]

        if (item.name != null) {
            holder.tabTitle.text = item.name.toUpperCase()
        } else {
            holder.tabTitle.text = ""
        }

        // A category with an empty images list loads no picture.
        holder.imgBackground.loadUrl(context, items[position].images?.firstOrNull())

        // The lambda captures the position from this bind; notifyDataSetChanged rebinds every row,
        // so each gets a new listener.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            clickListener(position, items[position])
        }
    }

    fun resetFilter() {
        selectedPosition = -1
        notifyDataSetChanged()
    }
}
