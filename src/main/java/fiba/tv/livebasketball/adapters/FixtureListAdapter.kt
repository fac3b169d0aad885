/*
 * Binds each fixture to a row showing teams, venue, start time and logos, and asks ApiService
 * whether the fixture is live, repeating the check on a coroutine while the status check setting
 * is on. Each bind sets holder.fixtureElement first, cancels the holder's previous loop, then
 * calls checkPolling; every answer is compared with holder.fixtureElement, so a reused holder
 * ignores answers for its old fixture. liveFixtures is shared by all holders: in only-live mode it
 * decides which rows are expanded, and each change is reported through liveChanged. filterDay
 * hides rows whose start date falls on another day of the month.
 */
package fiba.tv.livebasketball.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.ApiService
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.loadUrl
import fiba.tv.livebasketball.toPx
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.FixtureElement
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * firstFilter above zero caps the row count; clickListener gets the bound position and the live
 * flag; liveChanged gets the new count of live fixtures.
 */
class FixtureListAdapter(private val context: Context?,
                         private val fixture: Fixture?,
                         val onlyLive: Boolean, val firstFilter: Int, val clickListener: (Int, Boolean) -> Unit, var filterDay: Int = 0, val liveChanged:((Int) -> Unit)? = null) : RecyclerView.Adapter<FixtureViewHolder>() {

    val TAG = this::class.java.simpleName
    /**
     * Fixtures seen live; an entry is removed only when a checked fixture has no media or no
     * live-check URL.
     */
    val liveFixtures = ArrayList<FixtureElement>()
    // The polling loop of each holder, so a rebound or recycled holder's loop can be cancelled.
    private val polling = HashMap<FixtureViewHolder, Job>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixtureViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_fixture, parent, false)
        return FixtureViewHolder(v)
    }

    override fun onBindViewHolder(holder: FixtureViewHolder, position: Int) {

        // With no fixture list the element is null and the bind returns before touching any view.
        holder.fixtureElement =
            if ((fixture == null) || (fixture.fixtures == null)) null else fixture.fixtures!![position]

        if ((context == null) || (holder.fixtureElement == null)) {
            return
        }

        holder.txtTeam1.text = holder.fixtureElement!!.homeTeam?.name
        holder.txtTeam2.text = holder.fixtureElement!!.awayTeam?.name

        // A venue named "unknown", in any letter case, hides the details line like a missing one.
        if (holder.fixtureElement!!.stadium?.name != null && holder.fixtureElement!!.stadium?.name?.toLowerCase() != "unknown") {
            holder.txtDetails.visibility = View.VISIBLE
            holder.txtDetails.text = holder.fixtureElement!!.stadium?.name?.toUpperCase()
        } else {
            holder.txtDetails.visibility = View.GONE
        }

        holder.txtDatetime.text = Utils.convertDate(holder.fixtureElement!!.startDate, "dd MMM yyyy        K:mm a").toUpperCase()
        // A start time that is not in the future is grayed; a future one uses the primary dark
        // color.
        if (Utils.checkFutureDate(holder.fixtureElement!!.startDate) == false) {
            holder.txtDatetime.setTextColor(Color.GRAY)
        } else {
            holder.txtDatetime.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        }


        holder.imgTeam1.loadUrl(context.applicationContext, holder.fixtureElement!!.homeTeam?.logo)
        holder.imgTeam2.loadUrl(context.applicationContext, holder.fixtureElement!!.awayTeam?.logo)

        holder.imgLeague.loadUrl(context, Utils.getCompetitionLogo(holder.fixtureElement?.competition?.name))


        // Only live rows react to a tap; isLive stays false until checkPolling gets an answer.
        holder.itemView.setOnClickListener {
            if (holder.isLive) {
                clickListener(position, holder.isLive)
            }
        }

        // For a row that is not live, saveNoti is the opposite of the stored flag, so a tap
        // toggles it. For a future match with notifications on, scheduleNotification gets that
        // value; with them off, turning on shows an alert and turning off clears the flag. For a
        // past match nothing stored changes. Either way the icon is redrawn from the stored flag.
        holder.btnInfo.setOnClickListener {

            if (holder.isLive) {
                clickListener(position, holder.isLive)

            } else {
                var saveNoti = !Utils.loadNotificationMatch(context, holder.fixtureElement)

                if (Utils.checkFutureDate(holder.fixtureElement!!.startDate)) {
                    if (Utils.loadNotifications(context))
                        Utils.scheduleNotification(context, holder.fixtureElement, saveNoti)
                    else {
                        if (saveNoti) {
                            Utils.showAlert(
                                context,
                                context.getString(R.string.match_notification_tilte),
                                context.getString(
                                    R.string.match_notification_disabled
                                )
                            )
                        } else {
                            Utils.saveNotificationMatch(context, false, holder.fixtureElement)
                        }
                    }
                }

                Utils.updateFixture = true
                setupHolder(holder, holder.isLive)
            }
        }

        // Only a positive height is remembered, so a row collapsed to 0 can later be restored to
        // its real height.
        var params = holder.tabBackground.layoutParams

        if (params.height > 0)
            holder.cellHeight = params.height

        // A row collapsed here reopens when checkPolling adds its fixture to liveFixtures, or when
        // it is bound to a fixture already there.
        if (onlyLive && !liveFixtures.contains(holder.fixtureElement!!)) {
            holder.tabBackground.visibility = View.GONE
            params.height = 0
            holder.tabBackground.layoutParams = params
        } else if (onlyLive) {
            holder.tabBackground.visibility = View.VISIBLE
            params.height = holder.cellHeight
            holder.tabBackground.layoutParams = params
        }

        // Only the day of month is compared, so 5 matches the 5th of any month; 0 shows every day.
        // A row the only-live check collapsed stays collapsed on its day.
        if (filterDay > 0 ) {
            var date = Utils.convertStringToDate(holder.fixtureElement!!.startDate)
            val cal = Calendar.getInstance()
            cal.time = date
            val day = cal.get(Calendar.DATE)
            if (day != filterDay) {
                holder.tabBackground.visibility = View.GONE
                params.height = 0
                (params as GridLayoutManager.LayoutParams).setMargins(0, 0, 0, 0)
                holder.tabBackground.layoutParams = params

            } else if (!onlyLive || liveFixtures.contains(holder.fixtureElement!!)) {
                holder.tabBackground.visibility = View.VISIBLE
                // The params are fetched again before the row is resized and given a 10 dp margin
                // on left, top and right.
                params = holder.tabBackground.layoutParams
                params.height = holder.cellHeight
                (params as GridLayoutManager.LayoutParams).setMargins(10.toPx(), 10.toPx(), 10.toPx(), 0)
                holder.tabBackground.layoutParams = params

                setFadeAnimation(holder.itemView)
            }
        }

        // The loop for what the holder showed before ends; this bind starts its own.
        polling.remove(holder)?.cancel()
        checkPolling(holder, holder.fixtureElement!!)

    }

    override fun onViewRecycled(holder: FixtureViewHolder) {
        // A recycled row stops polling, and an answer still on its way is dropped; binding it
        // again starts polling anew.
        polling.remove(holder)?.cancel()
        holder.fixtureElement = null
    }

    /**
     * Live rows get the orange background, a live label in place of the date and an arrow button;
     * other rows get the gray background, the date, and a bell that is active only if a
     * notification is stored for the match.
     */
    fun setupHolder(holder: FixtureViewHolder, isLive: Boolean) {

        holder.txtDatetime.visibility = if (isLive) View.GONE else View.VISIBLE
        holder.txtLive.visibility = if (isLive) View.VISIBLE else View.GONE
        holder.tabBackground.setBackgroundResource(if (isLive) R.drawable.rounded_transp_orange else R.drawable.rounded_transp_gray)

        holder.btnInfo.setImageResource(R.drawable.arrow_right)

        if (!isLive) {
            if (Utils.loadNotificationMatch(context, holder.fixtureElement)) {
                holder.btnInfo.setImageResource(R.drawable.notification_active)
            } else {
                holder.btnInfo.setImageResource(R.drawable.notification_inactive)
            }
        }
    }

    fun checkPolling(holder: FixtureViewHolder, elem: FixtureElement?) {

        // Without a context or fixture nothing changes, not even isLive.
        if ((context == null) || (elem == null)) { return }

        // Until an answer arrives the row counts as not live, so taps on the row are ignored.
        holder.isLive = false

        if (elem.mediaData?.isNotEmpty() == true) {

            // Only the first media entry's live-check URL is used.
            if (elem.mediaData!!.first().isLiveUrl != null) {

                ApiService.checkIsLive(elem.mediaData!!.first().isLiveUrl) {

                    // An answer for a fixture the holder no longer shows is dropped, which ends
                    // that loop.
                    if (holder.fixtureElement != elem) return@checkIsLive
                    // A null answer throws here.
                    holder.isLive = it?.isLive!!

                    setupHolder(holder, holder.isLive)

                    // A fixture is added once; its row, possibly collapsed in only-live mode, is
                    // reopened at its remembered height and faded in.
                    if (holder.isLive && !liveFixtures.contains(elem)) {
                        liveFixtures.add(elem)
                        liveChanged?.invoke(liveFixtures.size)


                        holder.tabBackground.visibility = View.VISIBLE
                        var params = holder.tabBackground.layoutParams
                        params.height = holder.cellHeight
                        holder.tabBackground.layoutParams = params

                        setFadeAnimation(holder.itemView)
                    }

                    if (Utils.config?.appSettings?.enableFixturesStatusCheck == true) {
                        //poll status, one loop a holder: the loop started before is cancelled
                        polling.put(holder, GlobalScope.launch {
                            // pollingFrequency is in seconds, e.g. 30 gives a 30000 ms delay
                            // before the same holder and fixture are checked again. Polling
                            // continues while the setting stays enabled and the holder shows
                            // this fixture.
                            delay((it!!.pollingFrequency * 1000).toLong())
                            checkPolling(holder, elem)
                        })?.cancel()
                    }
                }
            } else {
                // With no live-check URL the row is drawn as not live and the fixture leaves
                // liveFixtures, reporting the smaller count.
                setupHolder(holder, holder.isLive)
                if (liveFixtures.contains(elem)) {
                    liveFixtures.remove(elem)
                    liveChanged?.invoke(liveFixtures.size)
                }
            }
        } else {
            setupHolder(holder, holder.isLive)
            if (liveFixtures.contains(elem)) {
                liveFixtures.remove(elem)
                liveChanged?.invoke(liveFixtures.size)
            }
        }
    }

    /**
     * With firstFilter above zero the count is the smaller of the list size and the cap: 12
     * fixtures with a cap of 5 give 5, 3 fixtures give 3. In that case the fixture and its list
     * must not be null.
     */
    override fun getItemCount(): Int {
        if (firstFilter > 0) {
            return if (fixture!!.fixtures!!.size < firstFilter) fixture.fixtures!!.size else fixture.fixtures!!.subList(0, firstFilter).size
        }
        return fixture?.fixtures?.size ?: 0
    }

    /**
     * Rebinding every row also restarts each bound holder's live check.
     */
    fun filterDay(day: Int) {
        filterDay = day
        notifyDataSetChanged()
    }

    /**
     * Fades the view in from fully transparent to opaque over 1000 ms.
     */
    fun setFadeAnimation(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        view.startAnimation(anim)
    }

    /**
     * Grows the view from zero to full size about its centre over 1000 ms.
     */
    private fun setScaleAnimation(view: View) {
        val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 1000
        view.startAnimation(anim)
    }
}
