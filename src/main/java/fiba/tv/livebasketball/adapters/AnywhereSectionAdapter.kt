/*
 * Shows one section's items in a RecyclerView, optionally followed by a "show more" footer row
 * that loads the next page of the section's feed and appends it. getItemCount and getItemViewType
 * together place the footer: positions below the item count are item rows, and the one extra
 * position is the footer. That extra position exists only while pages remain and the layout is not
 * list_item_anywhere. Binding an item row fills its text, thumbnail and favourite state, and
 * favourite toggles write straight into Utils.listPreferites and save it. The footer's request
 * returns into addItemData, which grows the shared item list and paging data and notifies the
 * adapter.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.ItemData
import fiba.tv.livebasketball.models.PagingData
import fiba.tv.livebasketball.models.Section
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Keeps sectionAnywhere and changes its item list and paging data in place as pages load;
 * clickListener receives the adapter position and the tapped item, and spaceHeader adds a top
 * margin to the first row only.
 */
class AnywhereSectionAdapter(
    private val context: Context?,
    private var sectionAnywhere: Section?,
    private val layoutResId: Int,
    val feedUrl: String?,
    val spaceHeader: Int = 0,
    val clickListener: (Int, ItemData) -> Unit
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String = this::class.java.simpleName
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CellType.NORMAL.ordinal) {
            AnywhereSectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        layoutResId,
                        parent,
                        false
                    )
            )
        } else {
            AnywhereMoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_anywhere_more,
                        parent,
                        false
                    )
            )
        }
    }

    /**
     * Positions below the current item count are item rows and any position past them is the
     * footer, so with 10 items position 10 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val size = if (sectionAnywhere?.itemData != null)
            sectionAnywhere?.itemData?.size
        else
            0

        return if (position < size!!) CellType.NORMAL.ordinal else CellType.FOOTER.ordinal
    }

    /**
     * Sends the first item to clickListener as position 0, and does nothing when the section or
     * its item list is null or empty.
     */
    fun openPlaylist() {
        val data = sectionAnywhere?.itemData?.firstOrNull()
        if (data != null) {
            clickListener(0, data)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Without a context no row is filled.
        if (context == null) return

        if (getItemViewType(position) == CellType.NORMAL.ordinal) {
            val holder : AnywhereSectionViewHolder = viewHolder as AnywhereSectionViewHolder

            var lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Sets the top margin to the bottom margin first, because a recycled holder may still
            // carry the spaceHeader top margin from position 0.
            lp.setMargins(lp.leftMargin, lp.bottomMargin, lp.rightMargin, lp.bottomMargin)
            if (spaceHeader > 0 && position == 0) {
                lp.setMargins(lp.leftMargin, spaceHeader, lp.rightMargin, lp.bottomMargin)
            }
            holder.itemView.layoutParams = lp


            // Both non-null assertions here and on the duration throw if the section has no item
            // list or the item has no videoDuration.
            val data : ItemData = sectionAnywhere?.itemData?.get(position)!!
            holder.txtTitle.text = data.metaData?.title
            holder.txtDuration.text = Utils.convertSecondsToHMmSs(data.metaData?.videoDuration!!)
            val sdf = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss"
            )
            val dateFormat = SimpleDateFormat("dd MMM yyyy");
            // The subtitle shows the category names joined with commas, but only when the item has
            // a releaseFrom value.
            if (data.publicationData.releaseFrom != null) {
                try {
                    holder.txtSubtitle.visibility = View.VISIBLE
                    holder.txtSubtitle.text = data.metaData?.category?.joinToString()
                } catch (e: ParseException) {
                    holder.txtSubtitle.visibility = View.GONE
                    holder.txtSubtitle.text = ""
                }
            } else {
                holder.txtSubtitle.visibility = View.GONE
                holder.txtSubtitle.text = ""
            }
            // The thumbnail is requested at the view's measured width at the moment of binding.
            var strThumbnail = data.mediaData.thumbnailUrl + "width/" + holder.imgThumb.measuredWidth
            holder.imgThumb.loadUrl(context.applicationContext, strThumbnail)
            holder.itemView.setOnClickListener { clickListener(position, data) }
            // Deactivated while the initial state is set so the listener ignores it
            holder.btnFavourite.isActivated = false
            // Membership relies on ItemData equality, so the item counts as a favourite when an
            // equal item is stored.
            val listPref = Utils.listPreferites
            if (listPref != null && listPref.contains(data)) {
                setToggleFavourite(holder.btnFavourite, true)
            } else {
                setToggleFavourite(holder.btnFavourite, false)
            }
            holder.btnFavourite.isActivated = true
            // Replaces any listener left from an earlier bind of this recycled holder; each user
            // change updates the icon, adds or removes the item and saves the list.
            holder.btnFavourite.setOnCheckedChangeListener { buttonView, isChecked ->
                if (holder.btnFavourite.isActivated) {
                    setToggleFavourite(holder.btnFavourite, isChecked)
                    if (isChecked) {
                        Utils.listPreferites?.add(data)
                    } else {
                        Utils.listPreferites?.remove(data)
                    }
                    Utils.saveStorage()
                }
            }
            // Rows in the favourites layout hide the delete button.
            if (layoutResId == R.layout.list_item_favourite) {
                holder.btnDelete.visibility = View.GONE
            }
        } else {
            val holder : AnywhereMoreViewHolder = viewHolder as AnywhereMoreViewHolder
            holder.btnShowMore.setOnClickListener {
                // A tap while the next page is loading would ask for the same page again.
                if (holder.barLoading.visibility == View.VISIBLE) return@setOnClickListener
                holder.barLoading.visibility = View.VISIBLE
                val id = sectionAnywhere?.id
                // Requests the page after the current pageIndex with the same pageSize; because
                // the parameters are appended with "&", feedUrl must already carry a query string.
                val nextPage = sectionAnywhere?.pagingData?.pageIndex?.plus(1)
                val pageSize = sectionAnywhere?.pagingData?.pageSize
                Log.d(TAG, "FEED URL: " + feedUrl + "&pageIndex="+nextPage  +"&pageSize=" + pageSize)
                ApiService.getAnywhereFeed(feedUrl + "&pageIndex="+nextPage  +"&pageSize=" + pageSize
                ) { anywhere, error ->
                    if (error != null) {
                        Log.e(TAG, "Error")
                        holder.barLoading.visibility = View.GONE
                        holder.btnShowMore.visibility = View.GONE
                    } else {
                        holder.barLoading.visibility = View.GONE
                        // Only the first returned section is used; if its items or paging data are
                        // missing, the loading bar is hidden and the list stays unchanged.
                        var section = anywhere?.sections?.first()
                        val itemDataList = section?.itemData
                        val newPagination = section?.pagingData
                        if (section != null && itemDataList != null && newPagination != null) {
                            addItemData(itemDataList, newPagination)
                            // pageIndex is zero-based: with pageCount 3, index 2 is the last page
                            // and hides the button.
                            if (newPagination.pageIndex >= (newPagination.pageCount - 1)) {
                                holder.btnShowMore.visibility = View.GONE
                            } else {
                                holder.btnShowMore.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            // With no feed to page through, the footer hides its button.
            if (feedUrl == null) {
                holder.btnShowMore.visibility = View.GONE
            }
        }
    }


    /**
     * Sets the checked state and its matching icon together; the caller's isActivated flag decides
     * whether the resulting change is acted on by the listener.
     */
    private fun setToggleFavourite(btnFavourite: ToggleButton, checked: Boolean) {
        if (context == null) return

        if (checked) {
            btnFavourite.isChecked = true
            btnFavourite.setButtonDrawable(R.drawable.favourites_active)
        } else {
            btnFavourite.isChecked = false
            btnFavourite.setButtonDrawable(R.drawable.favourites_inactive)
        }
    }
    /**
     * The footer is counted only when the layout is not list_item_anywhere and pageIndex is before
     * the last page: 10 items on page 0 of 3 give 11, and on page 2 of 3 give 10.
     */
    override fun getItemCount(): Int {
        val pageIndex = sectionAnywhere?.pagingData?.pageIndex ?: 0L
        val pageCount = sectionAnywhere?.pagingData?.pageCount ?: 0L
        return if (layoutResId == R.layout.list_item_anywhere || pageIndex >= (pageCount - 1)) {
            sectionAnywhere?.itemData?.size ?: 0
        }
        else {
            (sectionAnywhere?.itemData?.size ?: 0) + 1
        }
    }

    /**
     * Replacing pagingData here also decides whether getItemCount still adds the footer; the new
     * items go in where the footer was, and a footer the last page ends is notified as removed.
     */
    fun addItemData(items: List<ItemData>, newPagination: PagingData) {
        val size = sectionAnywhere?.itemData?.size ?: 0
        // Read before pagingData is replaced, so it tells whether the footer was present.
        val hadFooter = itemCount > size
        sectionAnywhere?.itemData?.addAll(items)
        sectionAnywhere?.pagingData = newPagination
        notifyItemRangeInserted(size, items.size)
        // Example: 10 items with the footer at 10, then 10 new items from the last page; rows 10
        // to 19 are inserted and the old footer, now at 20, is removed.
        if (hadFooter && itemCount == size + items.size) notifyItemRemoved(itemCount)
    }

    /**
     * Fades the view in from fully transparent to opaque over one second.
     */
    private fun setFadeAnimation(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        view.startAnimation(anim)
    }

}
