package fiba.tv.livebasketball.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.BoxsetFeed
import fiba.tv.livebasketball.models.FeedType

/**
 * Adapter for displaying a list of BoxsetItem objects in a RecyclerView.
 */
class BoxsetListAdapter(
    private val context: Context?,
    private val boxsetFeed: BoxsetFeed?,
    private val feedType: FeedType,
    val fullScreen: Boolean,
    val clickListener: (Int, BoxsetViewHolder) -> Unit
) : RecyclerView.Adapter<BoxsetViewHolder>() {

    val TAG = javaClass.simpleName

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * Inflates the layout for the item and creates a new ViewHolder instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoxsetViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_item_boxset, parent, false)

        return BoxsetViewHolder(view)
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * Binds the data to the ViewHolder and sets up the click listener.
     */
    override fun onBindViewHolder(holder: BoxsetViewHolder, position: Int) {
        // Images below are loaded with context.applicationContext, so nothing is bound while the
        // context is null.
        if (context == null) return

        // Position is always below getItemCount(), which reads the size of this same list, so
        // get() stays in range.
        val competition = boxsetFeed?.boxsetItems?.get(position)
        holder.txtFeedName.text = competition?.name

        // fullScreen is fixed for the adapter, so every bound holder gets the same width and text
        // colour.
        if (fullScreen) {
            // Adjust the layout size to accommodate wrapping content
            val params = holder.layoutSize.layoutParams
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            holder.layoutSize.layoutParams = params

            // Set the text color to white
            holder.txtFeedName.setTextColor(Color.WHITE)
        }

        if (competition != null) {
            competition.images?.let {
                // Entry 0 is the logo and entry 1 the background; any further URLs are ignored,
                // and a one-entry list sets only the logo.
                it.forEachIndexed { index, url ->
                    when (index) {
                        0 ->
                            holder.imgFeedLogo.loadUrl(
                                context = context.applicationContext,
                                url = url,
                                options = RequestOptions().signature(ObjectKey(competition.name + "_logo_" + Utils.lastCacheTime))
                            )
                        1 ->
                            holder.imgFeedBackground.loadUrl(
                                context = context.applicationContext,
                                url = url,
                                options = RequestOptions().signature(ObjectKey(competition.name + "_background_" + Utils.lastCacheTime))
                            )
                    }
                }
            }
        }

        // The position is captured at bind time and passed to the listener as it was then.
        holder.itemView.setOnClickListener { clickListener(position, holder) }

        // Fade the item in
        setFadeAnimation(holder.itemView)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     */
    override fun getItemCount(): Int {
        // A null feed or a null item list yields zero rows.
        return boxsetFeed?.boxsetItems?.size ?: 0;
    }

    private fun setFadeAnimation(view: View) {
        // Apply fade animation to the view
        val anim = AlphaAnimation(0.0f, 1.0f)
        // Duration is in milliseconds and the fade runs on every bind, including rebinds while
        // scrolling.
        anim.duration = 1000
        view.startAnimation(anim)
    }

    private fun setScaleAnimation(view: View) {
        // Apply scale animation to the view
        val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 1000
        view.startAnimation(anim)
    }
}
