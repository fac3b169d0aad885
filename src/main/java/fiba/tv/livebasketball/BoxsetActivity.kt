/*
 * Shows one boxset: it reads a BoxsetItem from the launching intent's extras, fills a header with
 * its name, optional subtitle, logo and background image, and loads the first page of its feed
 * into a single-column list. The adapter is created inside the feed request's callback, so the
 * list has no adapter until that request returns. A scroll listener reads the list's scroll
 * offset, shrinks the header and fades its texts by changing the layout params captured in
 * onCreate. The back button and system back both end in goBack.
 */
package fiba.tv.livebasketball

import android.os.Bundle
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

import fiba.tv.livebasketball.adapters.AnywhereSectionAdapter
import fiba.tv.livebasketball.models.BoxsetItem

class BoxsetActivity : AppCompatActivity() {

    /**
     * pageIndex and pageSize only go into the query string of the single feed request, and nothing
     * here changes them.
     */
    private var pageIndex: Int = 0
    private var pageSize: Int = 20
    /**
     * Holds the header height as set in the layout before any scrolling, and the scroll offset is
     * subtracted from this value.
     */
    private var startImageHeight = 0
    lateinit var heightLayout: RelativeLayout.LayoutParams
    lateinit var listItems: RecyclerView
    lateinit var layoutContent: RelativeLayout
    lateinit var imgLogo: ImageView
    lateinit var imgBackground: ImageView
    lateinit var layoutBackground: RelativeLayout
    lateinit var txtTitle: TextView
    lateinit var txtSubtitle: TextView
    lateinit var txtName: TextView

    private val TAG = this::class.java.simpleName

    private var boxsetItem: BoxsetItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)

        setContentView(R.layout.activity_boxset)

        boxsetItem = intent?.extras?.getSerializable("boxsetItem") as BoxsetItem?

        listItems = findViewById(R.id.listItems)
        layoutContent = findViewById(R.id.layoutContent)
        layoutBackground = findViewById(R.id.layoutBackground)
        imgBackground = findViewById(R.id.imgBackground)
        imgLogo = findViewById(R.id.imgLogo)
        txtTitle = findViewById(R.id.txtTitle)
        txtSubtitle = findViewById(R.id.txtSubtitle)
        txtName = findViewById(R.id.txtName)

        // This same LayoutParams object is changed by the scroll listener and then reassigned to
        // the view, which makes the view lay out again.
        heightLayout = layoutBackground.layoutParams as RelativeLayout.LayoutParams
        startImageHeight = heightLayout.height

        txtTitle.text = boxsetItem?.name

        if(boxsetItem?.subtitle != null) {
            txtSubtitle.text = boxsetItem?.subtitle
        }
        else {
            txtSubtitle.visibility = View.GONE
        }

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener { goBack() }

        val btnWatchAll = findViewById<LinearLayout>(R.id.btnWatchAll)
        // The adapter is assigned only in the feed callback below, so this cast depends on the
        // request having returned.
        btnWatchAll.setOnClickListener {
            (listItems.adapter as AnywhereSectionAdapter).openPlaylist()
        }

        // The first image is used as the logo and the second as the background.
        var imgUrl = boxsetItem?.images?.firstOrNull()

        imgLogo.loadUrl(applicationContext, imgUrl,
            RequestOptions().signature(ObjectKey("${boxsetItem?.name}_logo_${Utils.lastCacheTime}")))

        // The ?: 0 makes a null image list count as empty, so no background is loaded.
        if((boxsetItem?.images?.size ?: 0) > 1) {
            imgUrl = boxsetItem?.images!!.get(1)
            imgBackground.loadUrl(applicationContext, imgUrl,
                RequestOptions().signature(ObjectKey("${boxsetItem?.name}_background_${Utils.lastCacheTime}")))
        }

        listItems.layoutManager = GridLayoutManager(
            this,
            1,
            RecyclerView.VERTICAL,
            false
        )

        // The paging parameters are appended with "&", giving for example
        // "...&pageIndex=0&pageSize=20", so feedURL must already carry a query string.
        ApiService.getAnywhereFeed("${boxsetItem!!.feedURL}&pageIndex=$pageIndex&pageSize=$pageSize", callback = { anywhere, exception ->

            val adapter = AnywhereSectionAdapter(
                context = this,
                sectionAnywhere = anywhere?.sections?.firstOrNull(),
                layoutResId = R.layout.list_item_favourite,
                feedUrl = boxsetItem!!.feedURL,
                clickListener = { position, item ->
                    Utils.openVideo(
                        this,
                        item,
                        anywhere?.sections?.first()
                    )
                }
            )
            listItems.adapter = adapter

            if(anywhere?.sections.isNullOrEmpty()) {
                // A failed request, no sections, or an empty first section: the name line shows
                // the no-videos text.
                txtName.text = getString(R.string.no_videos)
            }
            else if(anywhere!!.sections!!.first().itemData!!.isEmpty()) {
                // This branch covers a first section that exists but has no items.
                txtName.text = getString(R.string.no_videos)
            }
        })

        // Shrinks the header while the list scrolls and fades the titles out
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This is the total number of pixels the list has scrolled from the top, not the
                // change since the last call.
                val offset = recyclerView.computeVerticalScrollOffset()

                // For a start height of 600 and an offset of 250, the header becomes 350 pixels,
                // and it never drops below 60dp converted to pixels.
                heightLayout.height = startImageHeight.minus(offset)
                if (heightLayout.height < 60.toPx()) heightLayout.height =
                    60.toPx()
                layoutBackground.layoutParams = heightLayout

                // At an offset of 0 the alpha is 1, at 300 it is 0.5, and at 600 it is 0.
                txtTitle.alpha = (600.0f - offset).div(600.0f)
                txtSubtitle.alpha = (600.0f - offset).div(600.0f)

                // The name fades out only after an offset of 600: at 700 its alpha is 0.5, and at
                // 800 it is 0.
                txtName.alpha = (200.0f - (offset.minus(600))).div(200.0f)
            }
        }

        listItems.addOnScrollListener(onScrollListener)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling runs, goBack applies the exit animation.
        goBack()
    }

    fun goBack() {
        // The custom exit animation is set before the activity finishes.
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
        finishAfterTransition()
    }
}
