/*
 * Draws a mixed list of plain strings, MoreItems and MoreSection headers in two layouts.
 * getItemViewType puts strings and MoreItems in the normal row and everything else in the header
 * row. onBindViewHolder casts the holder using the same type tests, so the two methods must stay
 * in step. Items must be one of these three types, because anything else goes to the header branch
 * and is cast to MoreSection there. Normal rows hand the item itself to clickListener when one is
 * set, and headers get no listener.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.fragments.MoreItems
import fiba.tv.livebasketball.fragments.MoreSection

class MoreAdapter(private val context: Context?, private val items: List<Any>, val clickListener: ((Any) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        // The view type returned by getItemViewType is compared against CellType ordinals.
        return if (viewType == CellType.NORMAL.ordinal) {
            val view = inflater.inflate(R.layout.list_item_more, parent, false)
            MoreItemViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.list_section_more, parent, false)
            MoreSectionViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, the list ["About", MoreItems, MoreSection] gives the types NORMAL, NORMAL,
        // HEADER.
        return if (items[position] is MoreItems || items[position] is String) CellType.NORMAL.ordinal
        else CellType.HEADER.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A string row shows only its text: the icon and the subtitle are hidden, and the string
        // itself is passed to the listener.
        if (items[position] is String) {
            holder as MoreItemViewHolder
            holder.imgIcon.visibility = View.GONE
            holder.txtSubtitle.visibility = View.GONE
            holder.txtTitle.text = items[position].toString()
            holder.itemView.setOnClickListener {
                if (clickListener != null) {
                    clickListener(items[position])
                }
            }
        } else if (items[position] is MoreItems) {
            val element = items[position] as MoreItems
            holder as MoreItemViewHolder
            holder.txtTitle.text = element.title
            holder.txtSubtitle.text = element.subtitle
            // Shown again, since a row last bound to a string hid them.
            holder.imgIcon.visibility = View.VISIBLE
            holder.txtSubtitle.visibility = View.VISIBLE
            // Without a resourceIcon the image is cleared, so a reused row shows no earlier icon.
            if (element.resourceIcon != null) {
                holder.imgIcon.setImageResource(element.resourceIcon!!)
            } else {
                holder.imgIcon.setImageDrawable(null)
            }
            holder.itemView.setOnClickListener {
                if (clickListener != null) {
                    clickListener(element)
                }
            }
        } else {
            // Header rows set only their title and never attach a click listener.
            holder as MoreSectionViewHolder
            val element = items[position] as MoreSection
            holder.txtTitle.text = element.title
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
