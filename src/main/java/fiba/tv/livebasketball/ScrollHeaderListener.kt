package fiba.tv.livebasketball

import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

/**
 * We add a listener for the Scroll to offset the video player when the list is scrolled up
 */
class ScrollHeaderListener (private val task: AddScrollListenerTask): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scroll offset plus header space is capped at startImageHeight and becomes a negative top
        // margin. For example, 300 with a cap of 200 gives -200.
        val offsetScroll = recyclerView.computeVerticalScrollOffset() + task.itemsAdapter.spaceHeader
        val layoutParams = task.activity.layoutAnywhere.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
                layoutParams.leftMargin,
                -if (offsetScroll > task.activity.startImageHeight) task.activity.startImageHeight else offsetScroll,
                layoutParams.rightMargin,
                layoutParams.bottomMargin)
        // Reassigning requests a new layout so the new margin takes effect.
        task.activity.layoutAnywhere.layoutParams = layoutParams
    }
}
