/*
 * Shows the feeds of the config section typed "home" as a single-column list of categories.
 * loadFeed replaces the adapter each time it runs, both at creation and on swipe-to-refresh.
 * onResume asks the current adapter to update its fixtures when Utils.updateFixture is set, and
 * scrollOnTop returns the list to its first row.
 */
package fiba.tv.livebasketball.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.adapters.HomeCategoryAdapter
import fiba.tv.livebasketball.models.Feed
import java.util.ArrayList

class HomeFragment : Fragment() {
    lateinit var categoryList: RecyclerView

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // Found even without a config, since onResume and scrollOnTop read it; it then has no
        // adapter or layout manager.
        categoryList = view.findViewById(R.id.listCategory)
        // Without a context or a loaded config, nothing is set up: the list stays empty and no
        // refresh listener is attached.
        if (context != null && Utils.config != null) {
            categoryList.layoutManager = GridLayoutManager(context!!, 1, GridLayoutManager.VERTICAL,false)
            // Keeps up to 4 off-screen category rows built, so scrolling back to them skips
            // rebinding.
            categoryList.setItemViewCacheSize(4)

            val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefresh.setOnRefreshListener {
                // The refresh time is stored in Utils.lastCacheTime before the reload.
                Utils.lastCacheTime = System.currentTimeMillis()
                loadFeed()
                // The spinner stops after a fixed 500 ms, whether or not loading has finished.
                Handler().postDelayed({
                    swipeRefresh.isRefreshing = false
                }, 500)
            }

            loadFeed()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before updating, so each time it is set triggers one update on the
        // next resume; it is cleared even when there is no adapter yet.
        if (Utils.updateFixture) {
            Utils.updateFixture = false
            Log.d("HomeFragment", "Update fixtures")
            val adapter = categoryList.adapter as HomeCategoryAdapter?
            adapter?.updateFixtures()
        }
    }

    fun scrollOnTop() {
        // Smoothly scrolls to position 0; when the config was missing the layout manager is null
        // and nothing happens.
        categoryList.layoutManager?.smoothScrollToPosition(categoryList, RecyclerView.State(),0)
    }

    private fun loadFeed() {
        // first throws when no section has type "home", and a null anywhere in the chain makes the
        // non-null cast to ArrayList<Feed> throw.
        val categories = Utils.config?.appSettings?.appSections?.first {
            it.type.equals("home")
        }?.feeds as ArrayList<Feed>
        // Each load installs a new adapter, dropping the old one's state; its click callback does
        // nothing.
        categoryList.adapter = HomeCategoryAdapter(context!!, categories) {}
    }
}
