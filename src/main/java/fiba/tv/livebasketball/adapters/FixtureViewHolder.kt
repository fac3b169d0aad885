/*
 * Keeps the views of one fixture row, each found by id once when the holder is created, so binding
 * code can set the league and team images, the texts and the info button without looking them up
 * again. It also carries per-row state: a cell height, the bound FixtureElement and a live flag.
 * These start at 0, null and false and change only when other code assigns them.
 */
package fiba.tv.livebasketball.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.models.FixtureElement

class FixtureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var tabBackground: LinearLayout = view.findViewById(R.id.tab_background)
    var imgLeague: ImageView = view.findViewById(R.id.imgLeague)
    var txtLive: TextView = view.findViewById(R.id.txtLive)
    var txtDetails: TextView = view.findViewById(R.id.txtDetails)
    var txtDatetime: TextView = view.findViewById(R.id.txtDatetime)
    var imgTeam1: ImageView = view.findViewById(R.id.imgTeam1)
    var imgTeam2: ImageView = view.findViewById(R.id.imgTeam2)
    var txtTeam1: TextView = view.findViewById(R.id.txtTeam1)
    var txtTeam2: TextView = view.findViewById(R.id.txtTeam2)
    var btnInfo: ImageButton = view.findViewById(R.id.btnInfo)
    /**
     * Nothing in this class measures or sets the height, so it stays 0 until a caller stores one.
     */
    var cellHeight = 0
    var fixtureElement: FixtureElement? = null
    var isLive = false // if it is a live event
}
