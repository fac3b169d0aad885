/*
 * Shows the options of one CategoryFilter, received as the serializable extra "categoryFilter", in
 * a RecyclerView driven by SubFilterAdapter. A url_display_key of "competition" gives a two-column
 * grid with competition tiles; anything else gives one column with dividers. Reset goes to the
 * adapter, while back and apply only close the screen with the exit animation.
 */
package fiba.tv.livebasketball

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.SubFilterAdapter
import fiba.tv.livebasketball.models.CategoryFilter
import kotlinx.android.synthetic.main.activity_subfilters.*

class SubFiltersActivity : AppCompatActivity() {
    private var categoryFilter: CategoryFilter? = null
    private var strTitle: String? = ""
    private lateinit var listFilters: RecyclerView
    private lateinit var filterAdapter: SubFilterAdapter
    private var layoutFilter: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_subfilters)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // A missing extra yields null and leaves the list without an adapter. The title drops the
        // prefix, so "Filter by Team" becomes "Team".
        categoryFilter = intent?.getSerializableExtra("categoryFilter") as CategoryFilter?
        strTitle = categoryFilter?.label?.replace("Filter by ", "")

        listFilters = findViewById(R.id.listFilters)

        // Kotlin's nullable equals returns false for a null key, so a missing filter takes the
        // single-column branch.
        if (categoryFilter?.url_display_key.equals("competition")) {
            listFilters.setLayoutManager(GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false))
            layoutFilter = R.layout.list_item_filter_competition
        } else {

            listFilters.setLayoutManager(GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false))
            layoutFilter = R.layout.list_item_filter

            listFilters.setDivider(R.drawable.recycler_view_divider)
        }

        if (categoryFilter != null) {
            filterAdapter = SubFilterAdapter(this, categoryFilter!!, layoutFilter)
            listFilters.adapter = filterAdapter
        }

        btnResetFilters.setOnClickListener {
            // Without the extra there is no adapter, so there is nothing to reset.
            if (::filterAdapter.isInitialized) filterAdapter.resetFilters()
        }

        txtFilterTitle.text = strTitle

        btnBack.setOnClickListener {
            goBack()
        }

        // Apply behaves exactly like back; this activity keeps no selection state of its own.
        btnApplyFilters.setOnClickListener {
            goBack()
        }
    }

    // super already finishes the activity; goBack adds the exit transition.
    override fun onBackPressed() {
        super.onBackPressed()

        goBack()
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
