// The views of layout activity_subfilters that SubFiltersActivity reads by id name; written by
// hand because no synthetic-views compiler plugin runs here.

package kotlinx.android.synthetic.main.activity_subfilters

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import fiba.tv.livebasketball.R

val Activity.btnResetFilters: Button get() = findViewById<Button>(R.id.btnResetFilters)

val Activity.txtFilterTitle: TextView get() = findViewById<TextView>(R.id.txtFilterTitle)

val Activity.btnBack: View get() = findViewById<View>(R.id.btnBack)

val Activity.btnApplyFilters: Button get() = findViewById<Button>(R.id.btnApplyFilters)
