/*
 * Shows the live fixtures as a pull-to-refresh list, with an empty-state layout while nothing is
 * shown. onCreateView binds the views and loads once, and each swipe stamps Utils.lastCacheTime
 * and loads again. refreshLiveList takes the URL of the first "live" section in Utils.config,
 * starts polling through Utils, fetches the fixtures and installs a new adapter whose count
 * callback toggles the empty layout. showRefresh applies the spinner state after a half-second
 * delay.
 */
package fiba.tv.livebasketball.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.models.Config
import fiba.tv.livebasketball.models.FixtureElement

class LiveFragment : Fragment() {

    private var listFixtures: RecyclerView? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var layoutNoLive: LinearLayout? = null

    companion object {
        fun newInstance() = LiveFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedView:View = inflater.inflate(R.layout.fragment_live, container, false)

        listFixtures = inflatedView.findViewById(R.id.listFixtures)
        listFixtures?.let { r ->
            r.layoutManager = GridLayoutManager(context!!, 1, GridLayoutManager.VERTICAL, false)
        }

        layoutNoLive = inflatedView.findViewById(R.id.layoutNoLive)

        // This runs before swipeRefreshLayout is assigned below, which works only because
        // showRefresh reads that lateinit field 500 ms later.
        refreshLiveList()

        swipeRefreshLayout = inflatedView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        swipeRefreshLayout.setOnRefreshListener {
            Utils.lastCacheTime = System.currentTimeMillis()
            refreshLiveList()
        }

        return inflatedView
    }

    private fun refreshLiveList() {

        showRefresh(true)

        val config: Config? = Utils.config

        // A null config or section list, or no section of type "live", gives null here.
        var allFixturesURL : String? = config?.appSettings?.appSections?.firstOrNull { s -> (s.type == "live")}?.allFixturesURL

        // show the "no results view" until the adapter reports a count
        layoutNoLive?.visibility = View.VISIBLE

        // Covers both a missing live section and an empty URL: the spinner stops and the empty
        // layout stays visible.
        if (allFixturesURL.isNullOrEmpty()) {

            showRefresh(false)

        } else {

            Utils.manageFixturesPolling()

            // Each load builds a new adapter instead of updating the old one, so the list is
            // replaced on every refresh.
            ApiService.getFixtures(allFixturesURL) { fixtures ->

                val adpLive: FixtureListAdapter =
                        FixtureListAdapter(
                                context,
                                fixtures,
                                true,
                                -1,
                                { p, open ->
                                    val fixture: FixtureElement? = fixtures?.fixtures?.get(p)
                                    // p indexes the fetched fixture list, and open is passed
                                    // through unchanged.
                                    Utils.openFixture(context, fixture, fixtures,false,open)
                                }
                        ) {count ->
                            // the total count is used to hide the "no results view" (layoutNoLive) if > 0
                            layoutNoLive?.visibility = if (count > 0) View.GONE else View.VISIBLE
                        }


                listFixtures?.adapter = adpLive

                showRefresh(false)

            }
        }


    }


    fun showRefresh(show: Boolean) {
        // Handler() uses the calling thread's looper. Posts share the same delay, so a start
        // followed by a stop is applied in that order.
        Handler().postDelayed(
            {
                swipeRefreshLayout.isRefreshing = show
            },500
        )
    }


    /**
     * Does nothing if the list view was never bound, and otherwise scrolls smoothly to position 0.
     */
    fun scrollOnTop() {
        listFixtures?.let { r ->
            r.layoutManager?.smoothScrollToPosition(
                    listFixtures,
                    RecyclerView.State(),
                    0
            )
        }
    }

}
