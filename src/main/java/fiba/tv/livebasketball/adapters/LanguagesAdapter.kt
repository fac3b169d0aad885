/*
 * Lists Locale entries by their display language and puts a visible check on the one whose
 * language code equals the stored "app_language" key. Taps report only the row position, so the
 * caller has to map it back to its own list.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils

import java.util.Locale

class LanguagesAdapter(
    private val context: Context?,
    private val items: List<Locale>?,
    val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<LanguageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.txtLanguage.text = items!![position].displayLanguage
        // The key is read again on every bind, so rows bound after the stored language changes
        // move the check to the new entry.
        val currentLanguage = Utils.loadKey(context, "app_language")
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift between
        // checked and unchecked rows.
        holder.imgCheck.visibility = if (items!![position].language == currentLanguage) View.VISIBLE else View.INVISIBLE

        holder.itemView.setOnClickListener { clickListener.invoke(position) }

    }

    override fun getItemCount(): Int {
        return items!!.size
    }
}
