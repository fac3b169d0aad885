/*
 * onLayoutCompleted records the tallest child of each grid row after every layout pass, and
 * computeVerticalScrollOffset sums the recorded heights of the rows above the first visible item,
 * plus the part of that item already scrolled past the top. A row never laid out counts as 0.
 */
package fiba.tv.livebasketball

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose vertical scroll offset is exact in pixels (the stock one is estimated), as the
 * calendar's header-shrinking scroll listener needs. Heights are kept per row of the grid.
 */
class GridLayoutManagerWithAccurateOffset(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    private val rowHeights = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val laidOut = HashMap<Int, Int>()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val row = spanSizeLookup.getSpanGroupIndex(getPosition(child), spanCount)
            val height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin
            // A row's height is its tallest child: children of 200 and 240 px in one row record
            // 240.
            laidOut[row] = maxOf(laidOut[row] ?: 0, height)
        }
        // Rows laid out earlier stay recorded after they scroll off screen.
        rowHeights.putAll(laidOut)
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        val first = findFirstVisibleItemPosition()
        val firstChild = findViewByPosition(first) ?: return 0
        var offset = paddingTop - getDecoratedTop(firstChild) + (firstChild.layoutParams as RecyclerView.LayoutParams).topMargin
        // Example: first visible item in row 2, rows 0 and 1 recorded as 300 and 250, decorated
        // top -40, padding 0, top margin 8: 40 + 8 + 550 = 598.
        for (row in 0 until spanSizeLookup.getSpanGroupIndex(first, spanCount)) offset += rowHeights[row] ?: 0
        return offset
    }
}
