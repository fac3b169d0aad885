/*
 * Shows a paged list of videos found by one of three kinds of search: typed text, a category from
 * the config's "videos" section, or the filter set kept in Utils.listVideoFilters. Each perform*
 * method stores its mode and argument in lastSearch and lastObject, sets pageIndex and builds a
 * search URL. In the ApiService callback it either installs a new AnywhereSectionAdapter for page
 * 0 or appends the next page to the current one. The scroll listener replays the stored mode with
 * more = true, so every search must set lastSearch and lastObject before any paging happens.
 * onResume compares a private copy of the filter list with the shared one to decide whether to run
 * a filter search. Text and category searches empty both lists and hide the badge.
 */
package fiba.tv.livebasketball.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.FiltersActivity
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.adapters.AnywhereSectionAdapter
import fiba.tv.livebasketball.adapters.FilterVideosAdapter
import fiba.tv.livebasketball.models.ItemData
import fiba.tv.livebasketball.models.SingleFilter
import fiba.tv.livebasketball.models.SingleGameFilter

class VideosFragment : Fragment() {

    /**
     * Used as the log tag when the filter search URL is logged.
     */
    val TAG: String = this::class.java.simpleName
    /**
     * Position of the category most recently picked through the category adapter's callback; stays
     * at -1 until a category is picked.
     */
    private var currentPosition: Int = -1
    /**
     * A separate copy of Utils.listVideoFilters, not the same list, so that onResume can see when
     * the shared list has been changed.
     */
    private var currentVideoFilters: ArrayList<SingleFilter> = ArrayList()
    /**
     * Every request asks for pages of 20 items.
     */
    private var pageSize: Int = 20
    /**
     * Zero-based. A new search resets it to 0 and each paging request adds one, so the third page
     * is sent as pageIndex=2&pageSize=20.
     */
    private var pageIndex: Int = 0
    /**
     * Set once the server reports the last page. Only a fresh page-0 search clears it.
     */
    var pageFinished = false
    /**
     * Holds a String, a SingleGameFilter or a List<SingleFilter>, matching lastSearch. The scroll
     * listener casts it back to that type.
     */
    private var lastObject: Any? = null
    private var lastSearch: FilterStates = FilterStates.CATEGORY
    lateinit var txtNoVideo: TextView
    lateinit var searchView: SearchView
    lateinit var listFilterCategory: RecyclerView
    lateinit var listItems: RecyclerView
    lateinit var loadingBar: ProgressBar
    lateinit var btnFilter: ImageButton
    lateinit var filterBadgeText: TextView
    lateinit var filterBadge: View

    companion object {
        fun newInstance(): VideosFragment {
            return VideosFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_videos, container, false)
        // Starts empty. If the shared filter list is also empty, the first onResume finds the two
        // equal and runs no filter search. If filters are already chosen, it runs one.
        currentVideoFilters = ArrayList()

        txtNoVideo = view.findViewById(R.id.txtNoVideo)
        // SearchView
        searchView = view.findViewById(R.id.searchView)
        setupSearchView(searchView)

        // Buttons - Categories
        listFilterCategory = view.findViewById(R.id.listFilterCategory)
        val currentContext = requireContext()
        // A single row of category buttons that scrolls sideways.
        listFilterCategory.layoutManager = GridLayoutManager(currentContext, 1, RecyclerView.HORIZONTAL, false)
        // Categories come from the first app section whose type is "videos". If the config or that
        // section is missing, the adapter is null and the row stays empty. The category search
        // starts before currentPosition is updated.
        val listFilter =
            Utils.config?.appSettings?.appSections?.firstOrNull { it.type.equals("videos") }?.categories?.let {
                FilterVideosAdapter(requireContext(),
                    it) { position, filter ->
                    selectVideoFilter(position, filter)
                    currentPosition = position
                }
            }
        listFilterCategory.adapter = listFilter

        loadingBar = view.findViewById(R.id.loadingBar)

        // ListItems
        listItems = view.findViewById(R.id.listItems)
        // A single column that scrolls vertically.
        listItems.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.VERTICAL, false)
        listItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on every scroll state change while the list cannot move further down.
                // pageFinished and the loading bar, shown while a page is on its way, keep the
                // next page from being asked for again.
                if (!recyclerView.canScrollVertically(1)) {
                    // A bottom reached after the last page, or while a request is pending, does
                    // nothing.
                    if (!pageFinished && loadingBar.visibility != View.VISIBLE) {
                        loadingBar.visibility = View.VISIBLE
                        // The same query is repeated with more = true, so only pageIndex changes
                        // in the URL.
                        when (lastSearch) {
                            FilterStates.TEXT -> performSearch(lastObject as String, true)
                            FilterStates.CATEGORY -> performSearchCategory(lastObject as SingleGameFilter,
                                true)
                            FilterStates.FILTERS -> performSearchFilters(lastObject as List<SingleFilter>,
                                true)
                        }
                    }
                }
            }
        })

        // The click is posted, so it runs after the category row has been laid out.
        selectFirstFilter()
        btnFilter = view.findViewById(R.id.btnFilter)
        btnFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The chosen filters are not passed back here. When this fragment resumes,
                // onResume reads Utils.listVideoFilters.
                val filtersIntent = Intent(context, FiltersActivity::class.java)
                context?.startActivity(filtersIntent)
            }
        })

        // The badge is inflated with container for layout params but not attached there. It is
        // placed in the layout's filterBadge RelativeLayout and stays hidden until a filter search
        // sets a count.
        filterBadge =
            LayoutInflater.from(context).inflate(R.layout.badge_filters, container, false).also {
                it.visibility = View.GONE
            }
        filterBadgeText = filterBadge.findViewById(R.id.notificationsBadgeTextView)
        val filterbadge = view.findViewById<RelativeLayout>(R.id.filterBadge)
        filterbadge.addView(filterBadge)



        return view
    }

    /**
     * A count of 3 shows "3". Zero or a negative count hides the badge.
     */
    private fun changeFilterBadge(listSize: Int) {
        if (listSize > 0) {
            filterBadge.visibility = View.VISIBLE
            filterBadgeText.text = "$listSize"
        } else {
            filterBadge.visibility = View.GONE
        }
    }

    /**
     * Scrolls the category row to the start and clicks its first item. If that row has no view
     * holder yet, it tries once more after 500 ms; if there is still none, nothing is clicked.
     */
    private fun selectFirstFilter() {
        listFilterCategory.post(Runnable {
            listFilterCategory.smoothScrollToPosition(0)
            if (listFilterCategory.findViewHolderForAdapterPosition(0) != null) {
                listFilterCategory.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
            } else {
                Handler().postDelayed({
                    listFilterCategory.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                }, 500)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // ArrayList equality compares the elements in order. If filters were added elsewhere, the
        // lists differ, the copy is refreshed and a page-0 filter search runs. If the shared list
        // was emptied, the search falls back to the first category.
        if (currentVideoFilters != Utils.listVideoFilters) {
            currentVideoFilters = ArrayList<SingleFilter>()
            currentVideoFilters.addAll(Utils.listVideoFilters)
            performSearchFilters(Utils.listVideoFilters, false)
        }
    }

    private fun selectVideoFilter(position: Int, filter: SingleGameFilter) {
        performSearchCategory(filter)
    }


    /**
     * Runs a text search. Calls from the query listener load page 0; calls from the scroll
     * listener pass more = true to load the next page.
     */
    fun performSearch(query: String, more: Boolean = false) {
        Utils.logEvent("text_search", "text", query)
        lastSearch = FilterStates.TEXT
        lastObject = query
        if (more) {
            pageIndex++
        } else {
            pageIndex = 0
            pageFinished = false
        }
        // Uri.encode leaves ':' as is. For example, "euro cup" becomes
        // query=euro%20cup&pageIndex=0&pageSize=20.
        val urlSearch =
            "${Utils.getSearchUrl()}?query=${Uri.encode(query, ":")}&pageIndex=$pageIndex&pageSize=$pageSize"
        ApiService.getSearchingFeed(urlSearch) { feed ->
            // Results arriving after the fragment was detached are ignored
            if (context == null) return@getSearchingFeed
            if (!more) {
                // On page 0 the whole adapter is replaced, so earlier results are dropped. The URL
                // is passed on to the adapter with the feed.
                listItems.adapter = AnywhereSectionAdapter(requireContext(),
                    feed,
                    R.layout.list_item_anywhere_full,
                    urlSearch) { _: Int, itemData: ItemData ->
                    Utils.openVideo(context, itemData, feed, query)
                }
                // Text results belong to no category, so the category highlight is cleared.
                // A config without a videos section has no categories to reset.
                val listFilter = listFilterCategory.adapter as FilterVideosAdapter?
                listFilter?.resetFilter()

                if (feed?.itemData.isNullOrEmpty())
                    txtNoVideo.visibility = View.VISIBLE
                else
                    txtNoVideo.visibility = View.GONE
            } else {
                // Items are appended only when both itemData and pagingData came back. The loading
                // bar is hidden either way, so a later scroll can ask again.
                if (feed?.itemData != null && feed.pagingData != null) {
                    val adapter = listItems.adapter as AnywhereSectionAdapter
                    adapter.addItemData(feed.itemData!!, feed.pagingData!!)
                }
                loadingBar.visibility = View.GONE
            }
            // Elvis binds tighter than >=. With pageCount 3, page index 2 gives 2 >= 2 and paging
            // stops. A null feed gives 0 >= -1, which also stops it.
            if (feed?.pagingData?.pageIndex ?: 0L >= (feed?.pagingData?.pageCount ?: 0L) - 1)
                pageFinished = true

            // Asks the list to redraw and lay out again with the new or extended data.
            listItems.invalidate()
            listItems.requestLayout()
        }

        // This runs as soon as the request is sent, before any response. Emptying both the copy
        // and the shared list keeps onResume from replaying the old filters, and it hides the
        // badge.
        currentVideoFilters.clear()
        Utils.listVideoFilters.clear()
        changeFilterBadge(0)
    }

    /**
     * Same paging flow as performSearch, but the query is the category's key_filter wrapped in
     * parentheses.
     */
    fun performSearchCategory(category: SingleGameFilter, more: Boolean = false) {
        // Logged under the same event name as text searches, told apart by the "category"
        // parameter. A null name is sent as an empty string.
        Utils.logEvent("text_search", "category", category.name ?: "")
        lastSearch = FilterStates.CATEGORY
        lastObject = category
        if (more) {
            pageIndex++
        } else {
            pageIndex = 0
            pageFinished = false
        }
        val urlSearch =
            "${Utils.getSearchUrl()}?query=(${Uri.encode(category.key_filter, ":")})&pageIndex=$pageIndex&pageSize=$pageSize"
        ApiService.getSearchingFeed(urlSearch) { feed ->
            // Results arriving after the fragment was detached are ignored
            if (context != null) {
                if (!more) {
                    val adapter = AnywhereSectionAdapter(requireContext(),
                        feed,
                        R.layout.list_item_anywhere_full,
                        urlSearch) { _: Int, itemData: ItemData ->
                        Utils.openVideo(context, itemData, feed, category.name ?: "")
                    }
                    // Collapses the search bar. lastSearch is already CATEGORY at this point, so
                    // the emptied query text does not click the first category again.
                    searchView.clearFocus()
                    searchView.isIconified = true
                    listItems.adapter = adapter
                    searchView.clearFocus()
                    searchView.isIconified = true
                    if (feed?.itemData.isNullOrEmpty())
                        txtNoVideo.visibility = View.VISIBLE
                    else
                        txtNoVideo.visibility = View.GONE
                } else {
                    if (feed?.itemData != null && feed.pagingData != null) {
                        val adapter = listItems.adapter as AnywhereSectionAdapter
                        adapter.addItemData(feed.itemData!!, feed.pagingData!!)
                    }
                    loadingBar.visibility = View.GONE
                }
                if (feed?.pagingData?.pageIndex ?: 0L >= (feed?.pagingData?.pageCount ?: 0L) - 1)
                    pageFinished = true

                listItems.invalidate()
                listItems.requestLayout()
            }
        }
        currentVideoFilters.clear()
        Utils.listVideoFilters.clear()
        changeFilterBadge(0)
    }

    /**
     * Runs a filter search and also shows the badge count; unlike the other two searches, it
     * leaves the filter lists as they are.
     */
    fun performSearchFilters(filters: List<SingleFilter>, more: Boolean = false) {
        lastSearch = FilterStates.FILTERS
        lastObject = filters
        // With no filters, the first category is clicked again and its own category search runs
        // instead of this one; no page comes for a loading bar a scroll showed.
        if (filters.isEmpty()) {
            loadingBar.visibility = View.GONE
            selectFirstFilter()
            return
        }
        // Which values count as chosen is read from Utils.listVideoFilters, not from the filters
        // argument. For example, group key k1 with values A and B chosen and group k2 with C
        // chosen gives "(k1:(A) OR k1:(B)) AND (k2:(C))".
        var final = ""

        Utils.categoryFilters?.forEach { category ->
            var localSearch = ""
            category.list?.forEach { filter ->
                if (Utils.listVideoFilters.contains(filter)) {
                    localSearch += if (localSearch != "")
                        " OR "
                    else
                        ""
                    localSearch += "${category.internal_search_key}:(${filter.value})"
                }
            }
            // A group with no chosen value adds nothing, and no stray AND is written.
            if (localSearch != "") {
                final += if (final != "")
                    " AND "
                else
                    ""
                final += "(${localSearch})"
            }
        }
        if (more) {
            pageIndex++
        } else {
            pageIndex = 0
            pageFinished = false
        }
        // Uri.encode leaves ':' and parentheses as they are and turns spaces into %20.
        val encodedFinal = Uri.encode(final, ":")
        val urlSearch =
            "${Utils.getSearchUrl()}?query=(${encodedFinal})&pageIndex=$pageIndex&pageSize=$pageSize"
        // The badge counts the entries in filters. It is set again on each paging request, with
        // the same number.
        changeFilterBadge(filters.size)
        Log.d(TAG, "URL Search:\n${urlSearch}")
        ApiService.getSearchingFeed(urlSearch) { feed ->
            // Results arriving after the fragment was detached are ignored
            if (context == null) return@getSearchingFeed
            if (!more) {
                val adapter =
                    AnywhereSectionAdapter(requireContext(),
                        feed,
                        R.layout.list_item_anywhere_full,
                        urlSearch) { _: Int, itemData: ItemData ->
                        Utils.openVideo(context,
                            itemData,
                            feed,
                            getString(R.string.filtered_list_title))
                    }
                // Filter results belong to no category, so any category highlight is cleared.
                val listFilter = listFilterCategory.adapter as FilterVideosAdapter?
                listFilter?.resetFilter()

                searchView.isIconified = true
                searchView.clearFocus()
                listItems.adapter = adapter

                searchView.isIconified = true
                searchView.clearFocus()
                if (feed?.itemData.isNullOrEmpty())
                    txtNoVideo.visibility = View.VISIBLE
                else
                    txtNoVideo.visibility = View.GONE
            } else {
                if (feed?.itemData != null && feed.pagingData != null) {
                    (listItems.adapter as AnywhereSectionAdapter).addItemData(feed.itemData!!, feed.pagingData!!)
                }
                loadingBar.visibility = View.GONE
            }
            if (feed?.pagingData?.pageIndex ?: 0L >= (feed?.pagingData?.pageCount ?: 0L) - 1)
                pageFinished = true

            listItems.invalidate()
            listItems.requestLayout()
        }
    }

    /**
     * Styles the search bar's own text field and close icon, then sends submitted text to
     * performSearch.
     */
    private fun setupSearchView(searchView: SearchView?) {
        searchView?.let { search ->
            search.setOnSearchClickListener { }
            search.setOnClickListener {
                // Abre o SearchView ao clicar em qualquer lugar da barra de pesquisa
                search.isIconified = false
            }

            // search_src_text is the SearchView's text field. It is looked up again below as
            // SearchAutoComplete to set its colours.
            val searchTextView = search.findViewById<EditText>(R.id.search_src_text)
            searchTextView.hint = context?.getString(R.string.search_hint)
            searchTextView.typeface = ResourcesCompat.getFont(requireContext(), R.font.lato_regular)
            searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            val searchAutoComplete =
                search.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
            // Falls back to white when the fragment has no context.
            val hintColor = context?.let { ContextCompat.getColor(it, R.color.colorSearchHint) }
                ?: Color.WHITE
            searchAutoComplete.setHintTextColor(hintColor)
            searchAutoComplete.setTextColor(Color.WHITE)

            val closeIcon = search.findViewById<ImageView>(R.id.search_close_btn)
            closeIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
            search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Drops focus from the bar, then runs a page-0 text search. Returning true marks
                // the submit as handled.
                override fun onQueryTextSubmit(query: String): Boolean {
                    search.clearFocus()
                    performSearch(query)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Clearing the text of a text search returns the list to the first category;
                    // a category or filter search that collapses the bar keeps its own results.
                    if (newText.length == 0 && lastSearch == FilterStates.TEXT)
                        selectFirstFilter()
                    // Returning false leaves SearchView's default handling of text changes in
                    // place.
                    return false
                }
            })
        }
    }

}
