/*
 * Shows the home screen as one row per Feed in the shared category list, picking each row's layout
 * and inner adapter by feed type. onBindViewHolder first colours the row from sectionColour, then
 * builds a PicturesAdapter at once for header and footer feeds, or asks ApiService for content and
 * sets the inner adapter in the callback. Each callback first checks that the holder still shows
 * the same feed. Fetched content and title are kept in per-bind variables that the show-all
 * listener reads when it opens ViewAllActivity through MainActivity. An empty fixtures result
 * removes rows from the caller's list.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.BoxsetActivity
import fiba.tv.livebasketball.MainActivity
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.ViewAllActivity
import fiba.tv.livebasketball.models.Feed
import fiba.tv.livebasketball.models.FeedType
import java.io.Serializable

@Suppress("NAME_SHADOWING")
class HomeCategoryAdapter (private val context: Context?, private val category: ArrayList<Feed>?, val clickListener: (position: Int) -> Unit ) : RecyclerView.Adapter<CategoryViewHolder>() {
    val TAG = HomeCategoryAdapter::class.java.simpleName
    /**
     * Only read, never changed, so every anywhere request asks for page 0 with 20 items.
     */
    private var pageIndex = 0
    private var pageSize = 20
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_category, parent, false)
        val layout: LinearLayout? = itemView.findViewById(R.id.layoutCategory)
        // Rows start hidden, and each bind decides what to show.
        layout?.visibility=View.GONE
        return CategoryViewHolder(itemView)
    }

    /**
     * Collapsing stores the current height in cellHeight and sets the height to 0. Expanding
     * writes the stored height back, so a collapse must come before an expansion. For example, a
     * 300 px row collapses to 0 with cellHeight 300, then returns to 300.
     */
    fun holderVisibility(holder: CategoryViewHolder, state: Boolean){
        val layoutParams = holder.layoutCategory?.layoutParams
        if(state) {
            holder.layoutCategory?.visibility = View.VISIBLE
            layoutParams?.height = holder.cellHeight
            holder.layoutCategory?.layoutParams = layoutParams
        }
        else {
            holder.layoutCategory?.visibility = View.GONE
            holder.cellHeight = layoutParams?.height ?: 0
            layoutParams?.height = 0
            holder.layoutCategory?.layoutParams = layoutParams
        }
    }

    /**
     * feedContent and feedTitle are new for each bind and are captured by the listener and the
     * fetch callbacks. Only the fixtures and boxset branches fill feedContent, so on header,
     * footer and anywhere rows the show-all and plus buttons do nothing.
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val feed = category?.get(position)
        holder.txtName?.text = feed?.feedName
        var feedContent: Serializable? = null
        var feedTitle: String? = null

        val listener = object : View.OnClickListener{
            override fun onClick(view: View) {
                if(feedContent == null)
                    return
                // context must be a MainActivity here, or the cast below throws.
                val intent = Intent(context, ViewAllActivity::class.java)
                intent.putExtra("feedContent", feedContent)
                intent.putExtra("feedType", feed?.feedType?.name)
                intent.putExtra("feedTitle", feedTitle)
                // The request code tells MainActivity's result handling which kind of list was
                // opened. Boxset and anywhere feeds get their Utils codes, and every other type
                // gets 2.
                val request = when (feed?.feedType) {
                    FeedType.boxset_feed -> Utils.REQUEST_OPEN_BOXSET
                    FeedType.anywhere -> Utils.REQUEST_OPEN_ANYWHERE
                    else -> 2
                }
                (context as MainActivity).startActivityForResult(intent, request)
            }
        }
        holder.btnShowAll?.setOnClickListener(listener)
        holder.btnPlus?.setOnClickListener(listener)

        // The inner feed is the non-null copy of the outer one, which is the shadowing the
        // class-level suppression allows.
        feed?.let { feed ->
            if (!feed.sectionColour.isNullOrEmpty() && feed.sectionColour!!.isNotEmpty()) {
                // A string that Color.parseColor cannot read throws IllegalArgumentException and
                // stops the bind.
                val color = Color.parseColor(feed.sectionColour)
                holder.layoutCategory?.setBackgroundColor(color)
                // Only exact opaque white counts. "#FFFFFF" gets black text and primary-dark
                // accents, while "#FFFFFE" gets white text and a white tint.
                if(color == Color.WHITE){
                    holder.txtName?.setTextColor(Color.BLACK)
                    holder.btnShowAll?.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDark))
                    holder.btnPlus?.setColorFilter(
                        ContextCompat.getColor(context!!, R.color.colorPrimaryDark))
                } else {
                    holder.txtName?.setTextColor(Color.WHITE)
                    holder.btnShowAll?.setTextColor(Color.WHITE)
                    holder.btnPlus?.setColorFilter(Color.WHITE)
                }
            } else {
                // The layout's own look, so a reused row keeps no colours of an earlier feed.
                holder.layoutCategory?.background = null
                holder.txtName?.setTextColor(Color.WHITE)
                holder.btnShowAll?.setTextColor(Color.WHITE)
                holder.btnPlus?.clearColorFilter()
            }
        }

        when {
            // Throws if the feed or its feedType is null, and later branches rely on feed being
            // non-null from here.
            feed?.feedType!! == FeedType.header -> {
                holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
                holder.listItems?.setPadding(0,0,0,0)
                holder.headerLayout?.visibility = View.GONE
                holder.bottomSpace?.visibility = View.GONE
                // Header rows pass true and footer rows pass false to PicturesAdapter. Taps on
                // pictures do nothing in both.
                val adapter = PicturesAdapter(context, feed, true) { position ->

                }
                holder.listItems?.adapter = adapter
                setFadeAnimation(holder.itemView, 1000L, true)
            }
            feed?.feedType!! == FeedType.fixtures -> {
                holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
                // The row stays collapsed until a non-empty fixtures result expands it.
                holderVisibility(holder, false)
                holder.headerLayout?.visibility = View.VISIBLE
                holder.btnShowAll?.text = context?.getString(R.string.viewmore)
                // The callback may run after the holder has been reused, which is why it compares
                // the feed by identity.
                ApiService.getFixtures(feed.feedURL){
                    // Dropped once the holder shows another feed; a failed request leaves the row
                    // collapsed.
                    if (category?.getOrNull(holder.adapterPosition) !== feed || it?.fixtures == null) return@getFixtures
                    feedContent = it
                    feedTitle = feed.feedName

                    // A single category shows every fixture (-1), otherwise only three
                    val adapter = FixtureListAdapter(context, it, false, if(category?.size == 1) -1 else 3, { index, overlay ->
                        Utils.openFixture(context, it?.fixtures?.get(index), it, false, overlay)
                    })
                    holder.listItems?.adapter = adapter
                    // Fixtures are known to be non-null here because of the early return above.
                    if(it.fixtures!!.size > 0) {
                        holderVisibility(holder, true)
                        setFadeAnimation(holder.itemView, 1000L, true)
                    } else {
                        // An empty result removes every fixtures feed from the list, so an empty
                        // section is not left on screen; each is notified at its own index, the
                        // last first so the earlier indexes still hold.
                        for (i in category!!.indices.reversed()) {
                            if (category[i].feedType == FeedType.fixtures) {
                                category.removeAt(i)
                                notifyItemRemoved(i)
                            }
                        }
                    }
                }
            }
            // A one-row horizontal grid, so boxsets scroll sideways.
            feed.feedType == FeedType.boxset_feed -> {
                holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
                holder.btnShowAll?.text = context?.getString(R.string.seeall)
                ApiService.getBoxsetFeed(feed.feedURL){
                    // Dropped once the holder shows another feed.
                    if (category?.getOrNull(holder.adapterPosition) !== feed) return@getBoxsetFeed
                    feedContent = it
                    feedTitle = it?.name
                    val adapter =  BoxsetListAdapter(context, it, feed.feedType,false) { position, boxsetHolder ->
                        val intent = Intent(context, BoxsetActivity::class.java)
                        // Opens BoxsetActivity with the tapped item, cast to Serializable for the
                        // extra.
                        intent.putExtra("boxsetItem", it?.boxsetItems?.get(position) as Serializable)
                        // From Lollipop on, the background, logo and play views animate into
                        // BoxsetActivity as shared elements. Older versions open it without a
                        // transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as AppCompatActivity,
                                androidx.core.util.Pair(boxsetHolder.imgFeedBackground, "animBackground"),
                                androidx.core.util.Pair(boxsetHolder.imgFeedLogo, "animLogo"),
                                androidx.core.util.Pair(boxsetHolder.imgPlay, "animPlay"))
                            (context as MainActivity).startActivity(intent, options.toBundle())
                        } else {
                            (context as MainActivity).startActivity(intent)
                        }
                    }
                    holder.listItems?.adapter = adapter
                    setFadeAnimation(holder.itemView, 1000L, true)
                }
            }
            feed.feedType == FeedType.anywhere -> {
                holder.headerLayout?.visibility = View.GONE
                holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
                holder.btnShowAll?.text = context?.getString(R.string.seeall)
                holder.listItems?.setPadding(0,0,0,0)
                // A URL ending in '/' gets "search?pageIndex=", and any other URL is taken to have
                // a query already and gets "&pageIndex=". For example, "a/" becomes
                // "a/search?pageIndex=0&pageSize=20", and "a?q=b" becomes
                // "a?q=b&pageIndex=0&pageSize=20".
                ApiService.getAnywhereFeed("${feed.feedURL}${if(feed.feedURL.endsWith('/')) "search?pageIndex=" else "&pageIndex="}${pageIndex}&pageSize=$pageSize") { anywhere, error ->
                    // Dropped once the holder shows another feed.
                    if (category?.getOrNull(holder.adapterPosition) !== feed) return@getAnywhereFeed
                    // The error value is not read, so the adapter gets whatever anywhere holds,
                    // even after a failure.
                    val adapter =  AnywhereListAdapter(context, anywhere, feed.feedURL) { pos, data, section ->
                        Utils.openVideo(context, data, section)
                    }
                    holder.listItems?.adapter = adapter
                    setFadeAnimation(holder.itemView, 1000L, true)
                }
            }
            feed.feedType == FeedType.footer -> {
                holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
                holder.listItems?.setPadding(0,0,0,0)
                holder.headerLayout?.visibility = View.GONE
                holder.bottomSpace?.visibility = View.GONE
                val adapter = PicturesAdapter(context, feed, false) { position ->

                }
                holder.listItems?.adapter = adapter
                setFadeAnimation(holder.itemView, 1000L, true)
            }
        }
    }

    /**
     * Rebinds every row, which sends every feed's network request again.
     */
    fun updateFixtures(){
        notifyDataSetChanged()
    }

    /**
     * The view is made visible first so a fade-in can be seen. Alpha runs from 0 to 1 for fade-in,
     * or from 1 to 0 otherwise, over duration milliseconds. A fade-out does not hide the view
     * afterwards, since visibility stays VISIBLE.
     */
    fun setFadeAnimation(view: View, duration: Long, fadeIn: Boolean) {
        view.visibility = View.VISIBLE
        val anim = AlphaAnimation(if(fadeIn) 0f else 1.0f, if(fadeIn) 1.0f else 0f)
        anim.duration = duration
        view.startAnimation(anim)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return category?.size ?: 0
    }
}
