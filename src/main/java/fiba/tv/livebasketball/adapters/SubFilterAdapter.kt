/*
 * Lists one category's filters as checkable rows and records each checked filter in the shared
 * temporary filter list in Utils, which binding also reads to restore check state. A tap on either
 * the row or its checkbox goes through saveFilter. resetFilters removes only this category's
 * entries from that list and redraws the rows.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.CategoryFilter
import fiba.tv.livebasketball.models.SingleFilter

class SubFilterAdapter(private val context: Context?, private val categoryFilter: CategoryFilter, private val layoutResInt: Int)
    : RecyclerView.Adapter<FilterHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResInt, parent, false)
        return FilterHolder(view)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        // A null context skips binding entirely.
        if (context == null) return

        holder.txtTitle.text = categoryFilter.label?.replace("Filter by ", "")

        // The cast throws if the list is null or the entry is not a SingleFilter.
        val item = categoryFilter.list?.get(position) as SingleFilter
        holder.checkSelected.visibility = View.VISIBLE
        holder.checkSelected.isClickable = true
        holder.imgNext?.visibility = View.GONE


        holder.cardView.setCardBackgroundColor(Color.TRANSPARENT)
        holder.cardView.elevation = 0f


        // A non-empty logo URL is loaded. Otherwise competition filters get the app logo and other
        // filters get a no-logo placeholder.
        if (item.logo != null && item.logo!!.isNotEmpty()) {
            holder.imgIcon.loadUrl(context.applicationContext, item.logo)

        } else {
            if (categoryFilter.url_display_key.equals("competition")) {
                holder.imgIcon.setImageResource(R.drawable.lbtv_logo)
            } else {
                holder.imgIcon.setImageResource(R.drawable.lbtv_nologo)
            }
        }

        holder.txtTitle.text = item.label
        // The check state comes from membership in the shared list, using SingleFilter equality,
        // not from anything the row holds.
        holder.checkSelected.isChecked = Utils.listVideoFiltersTemp.contains(item)

        holder.checkSelected.setOnClickListener {
            saveFilter(item, holder.checkSelected.isChecked)
        }

        holder.itemView.setOnClickListener {
            // A row tap flips the checkbox first and then saves the new state. A direct checkbox
            // tap has already toggled the state when its listener runs.
            holder.checkSelected.isChecked = !holder.checkSelected.isChecked
            saveFilter(item, holder.checkSelected.isChecked)
        }

    }

    private fun saveFilter(singleFilter: SingleFilter, checked: Boolean) {
        // Adding does not look for an existing entry, and remove drops only the first equal entry.
        if (checked) {
            Utils.listVideoFiltersTemp.add(singleFilter)
        } else {
            if (!Utils.listVideoFiltersTemp.isNullOrEmpty() && Utils.listVideoFiltersTemp.contains(singleFilter)) {
                Utils.listVideoFiltersTemp.remove(singleFilter)
            }
        }
    }

    override fun getItemCount(): Int {
        return categoryFilter.list?.size ?: 0
    }

    fun resetFilters() {
        categoryFilter.list?.forEach { singleFilter ->
            if (!Utils.listVideoFiltersTemp.isNullOrEmpty() && Utils.listVideoFiltersTemp.contains(singleFilter)) {
                Utils.listVideoFiltersTemp.remove(singleFilter)
            }
        }

        notifyDataSetChanged()
    }


}
