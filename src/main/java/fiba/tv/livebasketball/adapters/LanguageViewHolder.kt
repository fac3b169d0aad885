/*
 * Keeps the language-name text and the check-mark image of one language row, each found by id once
 * per holder.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R

class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var txtLanguage: TextView = view.findViewById(R.id.txtLanguage)
    var imgCheck: ImageView = view.findViewById(R.id.imgCheck)
}
