/*
 * Holds a row's loading spinner and show-more button, which are looked up once by id when the
 * holder is created.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.R

class AnywhereMoreViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val barLoading: ProgressBar = view.findViewById<ProgressBar>(R.id.barLoading)
    val btnShowMore: Button = view.findViewById<Button>(R.id.btnShowMore)
}
