/*
 * Lists filter categories as rows with a label, an icon chosen by name, and a badge. The badge
 * counts how many of the category's entries are in Utils.listVideoFiltersTemp. The category list
 * is fixed when the adapter is built. When the temporary selection changes, refreshFilters rebinds
 * every row so the badges are recounted. A tap passes the position and category to clickListener.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.models.CategoryFilter

class FilterAdapter(private val context: Context?,
                    private val filters: List<CategoryFilter>?,
                    val clickListener: (Int, CategoryFilter?) -> Unit)
    : RecyclerView.Adapter<FilterCategoryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterCategoryHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter,
                parent, false)
        return FilterCategoryHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: FilterCategoryHolder, position: Int) {
        val elem: CategoryFilter? = filters?.get(position)
        // Removes the prefix, so a label "Filter by Team" is shown as "Team".
        holder.txtTitle.text = elem?.label?.replace("Filter by ", "")
        // Looks up the drawable named "ic_" plus url_display_key; for example, key "team" gives
        // ic_team. getIdentifier returns 0 when no such drawable exists.
        val resourceId: Int? = context?.resources?.getIdentifier("ic_${elem?.url_display_key }",
                "drawable", context.packageName)
        holder.imgIcon.setImageResource(resourceId!!)

        // Reset before counting because holders are reused; otherwise counts from earlier binds
        // would add up.
        holder.numBadge = 0
        elem?.list?.forEach {
            if (Utils.listVideoFiltersTemp.contains(it)) {
                holder.numBadge++
            }
        }
        // With no selected entries the badge is hidden rather than showing 0.
        if (holder.numBadge > 0) {
            holder.txtFilterBadge.text = holder.numBadge.toString()
            holder.txtFilterBadge.visibility = View.VISIBLE
        } else {
            holder.txtFilterBadge.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener(position, elem)
            }
        })
    }

    override fun getItemCount(): Int {
        return filters?.size ?: 0
    }

    fun refreshFilters() {
        notifyDataSetChanged()
    }

}
