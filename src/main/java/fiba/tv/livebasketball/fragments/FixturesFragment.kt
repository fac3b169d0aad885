/*
 * Shows the competitions of the config section typed "fixtures" as a two-column grid and lets the
 * user filter them with a search field. onCreateView finds that section's feed URL and asks
 * ApiService for its competitions. In the callback it builds the adapter, applies whatever query
 * is already typed and shows or hides the empty-state text. Every query change or submit goes
 * through performSearch, which filters the adapter once it exists. Tapping a competition opens
 * CalendarFixturesActivity with that competition.
 */
package fiba.tv.livebasketball.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.CalendarFixturesActivity
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.adapters.FixturesListAdapter
import fiba.tv.livebasketball.models.CompetitionItem

class FixturesFragment : Fragment() {
    val TAG = this::class.java.simpleName
    /**
     * These lateinit views are set in onCreateView, so reading any of them before then throws.
     */
    lateinit var listItems: RecyclerView
    lateinit var txtNoItems: TextView
    lateinit var searchView: SearchView

    companion object {
        fun newInstance(): FixturesFragment {
            return FixturesFragment()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fixtures, container, false)

        txtNoItems = view.findViewById<TextView>(R.id.txtNoItems)
        searchView = view.findViewById(R.id.searchView)
        setupSearchView(searchView)

        listItems = view.findViewById(R.id.listItems)
        // Two columns, vertical and not reversed; context!! throws if the fragment is detached.
        listItems.layoutManager = GridLayoutManager(context!!, 2, GridLayoutManager.VERTICAL,false)

        // first throws if appSections is non-null but has no "fixtures" entry; a null config or
        // section list instead gives a null URL, which is passed on unchanged.
        val fixtureURL = Utils.config?.appSettings?.appSections?.first {
            it.type.equals("fixtures")
        }?.feedURL

        var items: List<CompetitionItem>? = null
        ApiService.getCompetitionFeed(fixtureURL) { result ->
            items = result
            // A new adapter is built on each callback. A tap puts the competition under the
            // "competition" extra and starts CalendarFixturesActivity, which needs the context to
            // be an AppCompatActivity or the cast throws.
            val adapter = FixturesListAdapter(context, items, true) { pos, item ->
                val intent = Intent(context, CalendarFixturesActivity::class.java)
                intent.putExtra("competition", item)
                (context as AppCompatActivity).startActivity(intent)
            }
            listItems.adapter = adapter
            // Text typed before the competitions arrived filters them now.
            if (items != null) adapter.filterList(searchView.query.toString())

            // A null result and an empty list both show the no-items text.
            if (items == null || items!!.isEmpty()) {
                txtNoItems.visibility = View.VISIBLE
            } else {
                txtNoItems.visibility = View.GONE
            }
        }

        // The text starts hidden here, and only the feed callback can show it.
        txtNoItems.visibility = View.GONE
        return view
    }

    fun performSearch(query: String) {
        // This runs on every call, so each keystroke as well as each submit logs a text_search
        // event.
        Utils.logEvent("text_search", "text", query)
        // Before the feed callback has set the adapter there is nothing to filter yet; the callback
        // applies the query then.
        val adapter = listItems.adapter as FixturesListAdapter?
        adapter?.filterList(query)
    }

    private fun setupSearchView(searchView: SearchView?) {
        if (searchView != null) {
            searchView.setOnSearchClickListener {  }
            // A tap anywhere on the collapsed view expands it, not only a tap on its icon.
            searchView.setOnClickListener { view ->
                searchView.isIconified = false
            }

            // This is the SearchView's own query field; it is looked up again below as
            // SearchAutoComplete to set its colors.
            val searchText = searchView.findViewById<EditText>(R.id.search_src_text)
            searchText.hint = context?.getString(R.string.fixtures_hint)

            val regularTypeface = ResourcesCompat.getFont(context!!, R.font.lato_regular)
            searchText.typeface = regularTypeface
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

            val autoComplete = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
            // An alpha of 90 out of 255 makes the hint a faint gray.
            autoComplete.setHintTextColor(ColorUtils.setAlphaComponent(Color.GRAY, 90))
            autoComplete.setTextColor(Color.WHITE)
            val clearButton = searchView.findViewById<ImageView>(R.id.search_close_btn)
            clearButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)

            searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                // Submitting drops focus from the field, filters with the final text and returns
                // true to mark the event as handled.
                override fun onQueryTextSubmit(keyword: String): Boolean {
                    searchView.clearFocus()
                    performSearch(keyword)
                    return true
                }

                // Filtering on every change keeps the grid in step with typing; returning false
                // leaves SearchView's default handling in place.
                override fun onQueryTextChange(keyword: String): Boolean {
                    performSearch(keyword)
                    return false
                }

            })
        }
    }
}
