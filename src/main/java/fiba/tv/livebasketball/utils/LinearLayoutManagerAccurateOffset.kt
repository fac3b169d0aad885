package fiba.tv.livebasketball.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The stock offset is estimated from the average item height; the header-shrinking scroll
 * listeners need it in exact pixels, so the height of each item laid out so far is kept.
 */
class LinearLayoutManagerAccurateOffset(context: Context) : LinearLayoutManager(context) {
    private val heights = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            heights[getPosition(child)] = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        val first = findFirstVisibleItemPosition()
        val firstChild = findViewByPosition(first) ?: return 0
        // Heights above the first visible item, plus how far that item has moved past the top.
        var offset = paddingTop - getDecoratedTop(firstChild) + (firstChild.layoutParams as RecyclerView.LayoutParams).topMargin
        for (position in 0 until first) offset += heights[position] ?: 0
        return offset
    }
}
