/*
 * Turns an Anywhere feed into a vertical list with one row per section that has items, and each
 * row holds a sideways list of that section's items. Each bind filters the sections again and
 * picks one by position. It stamps the feed url onto that section and builds an
 * AnywhereSectionAdapter for it. Item clicks are passed to clickListener along with the row's
 * section. getItemCount uses the same filter, so the two methods index the same list.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.MainActivity
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.ViewAllActivity
import fiba.tv.livebasketball.models.Anywhere
import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.ItemData
import fiba.tv.livebasketball.models.Section

class AnywhereListAdapter(
    private val context: Context?,
    private val anywhereFeed: Anywhere?,
    private val urlFeed: String,
    val clickListener: ((position: Int, item: ItemData, section: Section?) -> Unit)?
) : RecyclerView.Adapter<CategoryViewHolder>() {

    val TAG: String = this::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        // Only sections that have items are shown
        val section = anywhereFeed?.sections?.filter { section -> section.itemData!!.isNotEmpty() }?.get(position)
        // This changes the section object inside the feed itself, so the url goes with it when the
        // section is put into the ViewAllActivity intent.
        section?.url = urlFeed

        holder.txtName?.text = section?.name

        // A horizontal grid with a span count of 1 lays the items out in a single row that scrolls
        // sideways.
        holder.listItems?.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        // The cast needs the nested list's layout params to be LinearLayout params; the bottom
        // margin is then set to zero.
        val params = holder.listItems?.layoutParams as LinearLayout.LayoutParams?
        params?.bottomMargin = 0
        holder.listItems?.layoutParams = params

        // A new nested adapter is built on every bind, and its item clicks are passed up together
        // with this row's section.
        val adapter = AnywhereSectionAdapter(context, section, R.layout.list_item_anywhere, urlFeed)
        { position, item ->
            clickListener?.invoke(position, item, section)
        }

        holder.listItems?.adapter = adapter

        // This is set on every bind, so a recycled row is always shown.
        holder.itemView.visibility = View.VISIBLE

        // Both buttons open the full section; context must be a MainActivity, and the result
        // returns with request code REQUEST_OPEN_ANYWHERE.
        val listener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (section != null) {
                    val intent = Intent(context, ViewAllActivity::class.java)
                    intent.putExtra("feedContent", section)
                    intent.putExtra("feedType", FeedType.anywhere.name)
                    intent.putExtra("feedTitle", section.name)
                    intent.putExtra("feedUrl", urlFeed)
                    (context as MainActivity).startActivityForResult(intent, Utils.REQUEST_OPEN_ANYWHERE)
                }
            }
        }

        holder.btnShowAll?.setOnClickListener(listener)
        holder.btnPlus?.setOnClickListener(listener)
    }

    override fun getItemCount(): Int {
        if (anywhereFeed?.sections == null) return 0
        // The filter must match the one in onBindViewHolder. For example, sections with 2, 0 and 5
        // items give a count of 2, and position 1 binds the third section.
        return anywhereFeed?.sections?.filter { section -> section.itemData!!.isNotEmpty() }?.size!!
    }
}
