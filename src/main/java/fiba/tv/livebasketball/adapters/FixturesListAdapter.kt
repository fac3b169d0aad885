/*
 * Shows CompetitionItem rows, each with a title and a logo, drawn either from the full list passed
 * in or from a filtered copy that filterList builds. The searched flag decides which list both
 * getItemCount and onBindViewHolder read, so the two always agree on size and indexes. filterList
 * sets that flag, rebuilds the copy and then calls notifyDataSetChanged. Every bound row fades in
 * and reports taps to clickListener with its position and item.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.models.CompetitionItem

import java.util.Locale

class FixturesListAdapter(
    private val context: Context?,
    private val competitions: List<CompetitionItem>?,
    private val fullScreen: Boolean,
    val clickListener: (Int, CompetitionItem) -> Unit
): RecyclerView.Adapter<CompetitionViewHolder>()
{
    private val TAG = javaClass.simpleName
    /**
     * Holds matches only while searched is true, and is emptied again when the filter is cleared.
     */
    private var allCompetitions: ArrayList<CompetitionItem> = arrayListOf()
    private var searched = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetitionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_competition_fixture, parent, false)
        return CompetitionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CompetitionViewHolder, position: Int) {
        // If competitions is null, element is null here and the bind returns early; with count 0
        // from getItemCount, no row is requested anyway.
        val element = if (!searched) competitions?.get(position) else allCompetitions[position]
            if (context == null || element == null){
                return
            }

            holder.txtName.text = element.title
            if (fullScreen) {
                val params = holder.layoutSize.layoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.layoutSize.layoutParams = params
            }

            if (element.logo != null) {
                // The Glide signature keys the cached logo on the competition id and
                // Utils.lastCacheTime; for example, id 12 and time 500 give "12_logo_500", so the
                // cached image is replaced only when either value changes.
                holder.imgLogo.loadUrl(context.applicationContext, element.logo,
                    RequestOptions().signature(ObjectKey("${element.competition_id}_logo_${Utils.lastCacheTime}")))
            }

        // The lambda captures position as it was at bind time, together with the element bound
        // then.
        holder.itemView.setOnClickListener { clickListener.invoke(position, element) }
        setFadeAnimation(holder.itemView)
    }

    override fun getItemCount(): Int {
        return if (!searched) competitions?.size ?: 0
        else allCompetitions.size
    }

    fun filterList(filter: String) {
        if (filter.isEmpty()) {
            searched = false
            allCompetitions = arrayListOf()
        } else {
            searched = true
            // The match is a case-insensitive substring test on the title in the default locale,
            // so "eur" matches "EuroBasket"; an empty filter takes the other branch and shows the
            // full list again.
            allCompetitions = competitions?.filter { it.title.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault())) } as ArrayList<CompetitionItem>
        }
        notifyDataSetChanged()
    }

    private fun setFadeAnimation(view: View) {
        // The fade runs from fully transparent to opaque over 1000 ms, and it runs on every bind,
        // including rows rebound while scrolling.
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        view.startAnimation(anim)
    }

    @Suppress("UNUSED")
    private fun setScaleAnimation(view: View) {
        val anim = ScaleAnimation(
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        anim.duration = 1000
        view.startAnimation(anim)
    }
}
