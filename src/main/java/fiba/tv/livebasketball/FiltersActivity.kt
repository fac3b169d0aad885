/*
 * Lets the user edit video filters on a working copy, Utils.listVideoFiltersTemp, which is filled
 * from Utils.listVideoFilters when the screen opens. Each category row opens SubFiltersActivity.
 * onResume refreshes the adapter so the rows match the working copy when the user returns. Apply
 * copies the working copy into the live filters, while going back clears it, so edits take effect
 * only through applyFilters.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.adapters.FilterAdapter


class FiltersActivity : AppCompatActivity() {
    val TAG = this.javaClass.simpleName
    private lateinit var listFilters: RecyclerView
    private var listLeagues: RecyclerView? = null
    private var layoutLeagues: LinearLayout? = null
    private var filterAdapter: FilterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_filters)

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // A new list is built so the working copy never shares an object with the live filters.
        Utils.listVideoFiltersTemp = arrayListOf()
        Utils.listVideoFiltersTemp.addAll(Utils.listVideoFilters)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            goBack()
        }

        listFilters = findViewById(R.id.listFilters)
        changeFilters()

        findViewById<Button>(R.id.btnResetFilters).setOnClickListener {
            // Reset clears only the working copy; the live filters keep their values until Apply
            // is pressed.
            Utils.listVideoFiltersTemp.clear()
            filterAdapter?.refreshFilters()
        }
        findViewById<Button>(R.id.btnApplyFilters).setOnClickListener {
            applyFilters()
        }
    }

    fun applyFilters() {
        Utils.listVideoFilters = arrayListOf()
        // Copying into a fresh list keeps the applied filters intact if the working copy is
        // cleared later, for example by goBack.
        Utils.listVideoFilters.addAll(Utils.listVideoFiltersTemp)
        finish()
    }

    private fun changeFilters() {
        listFilters.setLayoutManager(
                GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false))
        filterAdapter = FilterAdapter(this, Utils.categoryFilters) { position, categoryFilter ->
            val myIntent = Intent(this, SubFiltersActivity::class.java)
            // The tapped category is passed on as an extra; the position argument is not used.
            myIntent.putExtra("categoryFilter", categoryFilter)
            startActivity(myIntent)
        }
        listFilters.setAdapter(filterAdapter)
    }

    override fun onResume() {
        super.onResume()
        filterAdapter?.refreshFilters()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    fun goBack() {
        // Clearing the working copy discards any edits that were not applied.
        Utils.listVideoFiltersTemp.clear()
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
