/*
 * Shows one competition's fixtures a month at a time, with a horizontal strip of day cells above a
 * vertical fixture list, under a header that fades and shrinks as the list scrolls. onCreate reads
 * the competition from the intent, binds the views, sets the current month and loads it. Picking a
 * month in the dialog updates selMonth and selYear, relabels the header through changeDate and
 * calls loadFixtures again. Each response rebuilds both adapters, and tapping a day in the strip
 * filters the fixture list.
 */
package fiba.tv.livebasketball

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.github.dewinjm.monthyearpicker.MonthFormat
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment
import fiba.tv.livebasketball.adapters.CalendarDaysAdapter
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.models.CompetitionItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class CalendarFixturesActivity : AppCompatActivity() {

    private val TAG = this::class.java.simpleName
    /**
     * Read from the "competition" extra; loadFixtures dereferences it and its api_play with !!, so
     * both must be present.
     */
    private var competition: CompetitionItem? = null
    private var pageIndex: Int = 0
    private var pageSize: Int = 20

    /**
     * Zero-based month as in Calendar.MONTH (0 is January) and full year; they start at today and
     * are replaced by the picker.
     */
    var selMonth: Int = 0
    var selYear: Int = 0

    /**
     * Epoch-millisecond bounds handed to the month picker, computed once in onCreate.
     */
    var maxDate: Long = 0
    var minDate: Long = 0

    lateinit var listDays: RecyclerView
    lateinit var listItems: RecyclerView

    lateinit var layoutBackground: RelativeLayout
    lateinit var layoutContent: RelativeLayout
    lateinit var layoutDays: RelativeLayout
    lateinit var layoutDate: LinearLayout

    lateinit var imgBackground: ImageView
    lateinit var imgLogo: ImageView

    lateinit var txtLeagueName: TextView
    lateinit var txtTitle: TextView
    lateinit var txtSubtitle: TextView
    lateinit var txtMonth: TextView
    lateinit var txtYear: TextView
    lateinit var layoutNoLive: LinearLayout

    /**
     * The header's own LayoutParams object; the scroll listener mutates its height and reassigns
     * it.
     */
    lateinit var heightLayout: RelativeLayout.LayoutParams
    private var startImageHeight: Int = 0

    /**
     * Null until the first fixtures response arrives, then replaced on every response.
     */
    var calendarDaysAdapter: CalendarDaysAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)

        Utils.setUpSpace(window)

        setContentView(R.layout.activity_calendar_fixtures)

        // Plays the slide animation on entry; goBack plays the matching exit pair.
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // Without extras competition stays null.
        if (intent != null && intent.extras != null) {
            competition = intent?.extras!!.getSerializable("competition") as CompetitionItem?
        }

        listDays = findViewById(R.id.listDays)
        listItems = findViewById(R.id.listItems)
        layoutContent = findViewById(R.id.layoutContent)
        layoutBackground = findViewById(R.id.layoutBackground)
        layoutDays = findViewById(R.id.layoutDays)
        layoutDate = findViewById(R.id.layoutDate)
        imgBackground = findViewById(R.id.imgBackground)
        imgLogo = findViewById(R.id.imgLogo)

        txtLeagueName = findViewById(R.id.txtLeagueName)
        txtTitle = findViewById(R.id.txtTitle)
        txtSubtitle = findViewById(R.id.txtSubtitle)
        txtMonth = findViewById(R.id.txtMonth)
        txtYear = findViewById(R.id.txtYear)
        layoutNoLive = findViewById(R.id.layoutNoLive)

        // Read once after layout, so the scroll listener always shrinks from the original header
        // height, not from the height it has already set.
        // Set now: the fixtures can arrive, and the list scroll, before the posted block runs.
        heightLayout = layoutBackground.layoutParams as RelativeLayout.LayoutParams
        layoutBackground.post {
            startImageHeight = heightLayout.height
            Log.d(TAG, "RecyclerView: startImageHeight: ${startImageHeight}")
        }

        // The league name stays opaque; only txtTitle and txtSubtitle fade on scroll.
        txtLeagueName.text = competition?.title
        txtTitle.text = competition?.title

        if (competition?.description != null) {
            txtSubtitle.text = competition?.description
        } else {
            txtSubtitle.visibility = View.GONE
        }

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            goBack()
        }

        val calendar = Calendar.getInstance()
        selYear = calendar[Calendar.YEAR]
        selMonth = calendar[Calendar.MONTH]

        Log.d(TAG, "Default date: ${selMonth}-${selYear}")

        // Fills the month and year labels before any fixtures arrive.
        changeDate(selMonth, selYear)

        // clear() drops the current time of day, so minDate is midnight on the 1st of this month.
        // maxDate is 1 December of next year.
        calendar.clear()
        calendar[selYear, selMonth] = 1

        minDate = calendar.time.time

        calendar.clear()
        calendar[selYear + 1, Calendar.DECEMBER] = 1

        maxDate = calendar.time.time

        // The stored language tag only sets the picker's month names; changeDate uses the
        // configuration locale.
        var locale = Locale.forLanguageTag(Utils.loadKey(this, "app_language"))

        var monthFormat = MonthFormat.LONG

        layoutDate.setOnClickListener {

            var dlg = MonthYearPickerDialogFragment.getInstance(
                selMonth,
                selYear,
                minDate,
                maxDate,
                getString(R.string.calendar_changedate),
                locale,
                monthFormat
            )
            dlg.show(supportFragmentManager, null)
            // The listener gets year before month, and changeDate takes them in the opposite
            // order.
            dlg.setOnDateSetListener { year, month ->

                changeDate(month, year)

                selMonth = month
                selYear = year

                // The strip adapter exists only after a response; if one exists, it is moved to
                // the new month before the reload replaces it anyway.
                if (calendarDaysAdapter != null) {
                    calendarDaysAdapter!!.updateDate(selMonth, selYear)
                }

                loadFixtures(selMonth, selYear, 0)
            }
        }

        if (competition?.logo != null) {
            // The Glide signature joins competition id and Utils.lastCacheTime, so a cached logo
            // is reused only while both stay the same.
            imgLogo.loadUrl(
                applicationContext,
                competition?.logo,
                RequestOptions().signature(ObjectKey(competition?.competition_id.toString() + "_logo_" + Utils.lastCacheTime))
            )
        }

        // One row laid out horizontally gives a single scrolling strip of days.
        listDays.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        listItems.layoutManager = GridLayoutManagerWithAccurateOffset(this, 1, RecyclerView.VERTICAL, false)

        loadFixtures(selMonth, selYear, 0)

        // Fade the header texts and shrink the background image as the list scrolls
        listItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val range = 400;
                val headerShift = 280;

                // headerShift is added at every position, so even at the top of the list the
                // offset is already headerShift.toPx().
                val offset = (recyclerView.computeVerticalScrollOffset() + headerShift.toPx())
                val extend = recyclerView.computeVerticalScrollExtent()
                val scrollRange = recyclerView.computeVerticalScrollRange()

                // Title alpha falls linearly with offset, for example an offset of 200 gives (400
                // - 200) / 400 = 0.5.
                var percentage = ((range.toFloat() - offset) / range.toFloat())

                // A range of 0 means there is no laid-out content yet, so nothing is changed.
                if (scrollRange > 0) {
                    txtTitle.alpha = percentage
                    txtSubtitle.alpha = percentage

                    val daysFadeRange = 200;

                    // The days strip fades 200 units later: it is at 1 for an offset of 400, 0.5
                    // at 500 and 0 at 600.
                    percentage =
                        (((daysFadeRange + range).toFloat() - offset) / daysFadeRange.toFloat())

                    layoutDays.alpha = percentage

                    var maxHeight = 250
                    var minHeight = 80

                    // The height shrinks by the full offset and is then clamped between 80.toPx()
                    // and 250.toPx().
                    heightLayout.height = (startImageHeight - offset)

                    if (heightLayout.height < minHeight.toPx()) {
                        heightLayout.height = minHeight.toPx()
                    }
                    if (heightLayout.height > maxHeight.toPx()) {
                        heightLayout.height = maxHeight.toPx()
                    }

                    // Assigning the params back makes the layout pick up the new height.
                    layoutBackground.layoutParams = heightLayout
                }
            }
        })
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes the activity; goBack then adds the exit animation.
        super.onBackPressed()

        goBack()
    }

    /**
     * Queries the API for the month's date range and rebuilds both adapters from the response;
     * month is zero-based, and day is handed to FixtureListAdapter.
     */
    fun loadFixtures(month: Int, year: Int, day: Int) {
        val calendar = Calendar.getInstance()

        // Day 1 of the month gives its length; month 1 in a leap year yields 29.
        calendar.set(year, month, 1)

        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // In the current month the list starts from today
        val calendarNow = Calendar.getInstance()
        var offsetDay = -1

        // offsetDay stays -1 for any other month, so the range starts on the 1st.
        if ((calendarNow[Calendar.YEAR] == year) && (calendarNow[Calendar.MONTH] == month)) {
            offsetDay = calendarNow[Calendar.DAY_OF_MONTH]
        }

        // Dates are yyyy-MM-dd: month 0 and offsetDay 7 give "-01-07"; daysInMonth is 28 to 31, so
        // it needs no padding.
        val from =
            "${year}-${"%02d".format(month + 1)}-${"%02d".format(if (offsetDay < 0) 1 else offsetDay)}"
        val to =
            "${year}-${"%02d".format(month + 1)}-${daysInMonth}"

        // A base URL ending in "/" gets the search path, any other gets only the query string;
        // both add the fixture and competition filter.
        val query = if (competition!!.api_play!!.endsWith("/")) {
            "search?from=${from}&dateField=startDate&to=${to}&limit=500"
        } else {
            "?from=${from}&dateField=startDate&to=${to}&limit=500"
        } + "&q=(type:fixture%20AND%20competition.id:${competition!!.competition_id})"

        Log.d(TAG, "Check URL: ${competition!!.api_play}${query}")

        ApiService.getFixtures("${competition!!.api_play}${query}") { fixtureLists ->
            layoutNoLive.visibility =
                if ((fixtureLists?.fixtures?.size ?: 0) > 0) View.GONE else View.VISIBLE

            // Built from selMonth and selYear, not the month and year arguments; every caller sets
            // the fields first.
            calendarDaysAdapter = CalendarDaysAdapter(
                this@CalendarFixturesActivity,
                fixtureLists,
                selMonth,
                selYear,
                { i, empty ->
                    (listItems.adapter as FixtureListAdapter).filterDay(i + 1)
                    listItems.layoutManager?.scrollToPosition(0)
                    layoutNoLive.visibility = if (empty) View.GONE else View.VISIBLE
                }
            )

            // Only the current month preselects today, and the strip scrolls to position offsetDay
            // - 1 because positions start at 0.
            if (offsetDay > 0) {
                if (calendarDaysAdapter != null) {
                    calendarDaysAdapter!!.daySelected = offsetDay
                }
                if (listDays.layoutManager != null) {
                    listDays.layoutManager!!.scrollToPosition(offsetDay - 1)
                }
            }

            listDays.adapter = calendarDaysAdapter

            var fixtureListAdapter = FixtureListAdapter(
                this@CalendarFixturesActivity,
                fixtureLists,
                false,
                -1,
                { i, isLive ->
                    Utils.openFixture(
                        this@CalendarFixturesActivity,
                        fixtureLists?.fixtures?.get(i),
                        fixtureLists,
                        playerScreen = false,
                        isLive = isLive
                    )
                },
                day
            )

            listItems.adapter = fixtureListAdapter
        }
    }

    /**
     * Shows the standalone month name ("LLLL") for month m, with its first letter upper-cased,
     * plus the year y.
     */
    @SuppressLint("SetTextI18n")
    fun changeDate(m: Int, y: Int) {
        var format = SimpleDateFormat("LLLL", resources.configuration.locale)
        var calendar = GregorianCalendar()
        // The day is set to 1 before the month so that, on the 31st, choosing a 30-day month
        // cannot roll over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, m)
        var monthName = format.format(calendar.time)

        // The first character is upper-cased with Locale.ROOT, because standalone names are
        // lower-case in some locales.
        monthName = "${
            monthName.substring(
                0,
                1
            ).uppercase(
                Locale.ROOT
            )
        }${monthName.substring(1)}"

        txtMonth.text = "${monthName}"
        txtYear.text = "${y}"
    }

    /**
     * Shared by the back button and system back, so both leave with the exit animation and any
     * shared-element transition.
     */
    fun goBack() {
        this.overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
        this.finishAfterTransition()
    }
}
