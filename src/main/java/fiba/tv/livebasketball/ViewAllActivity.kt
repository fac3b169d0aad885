/*
 * Shows a full-screen list for one feed passed in through the launching intent. The feedType extra
 * chooses which of three adapters fills the RecyclerView and which class the serialized
 * feedContent extra is cast to. Anywhere sections and fixtures are shown one item per row, and
 * boxset feeds in two columns. Each adapter's click callback opens the tapped item, either through
 * Utils or by starting BoxsetActivity. A missing or unhandled type closes the screen at once, and
 * the back button leaves through goBack with the exit animation.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.AnywhereSectionAdapter
import fiba.tv.livebasketball.adapters.BoxsetListAdapter
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.models.BoxsetFeed
import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.Section

class ViewAllActivity : AppCompatActivity() {

    private val TAG = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)

        setContentView(R.layout.activity_view_all)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        val title = findViewById<TextView>(R.id.textView_toolbarTitle)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            goBack()
        }

        //get extras
        val content = intent?.extras?.getSerializable("feedContent")
        // valueOf needs the exact constant name, so a string that names no FeedType throws
        // IllegalArgumentException. A missing extra leaves type null and falls to the else branch
        // below.
        val type = intent?.extras?.getString("feedType")?.let { FeedType.valueOf(it) }
        val feedTitle = intent?.extras?.getString("feedTitle")
        val feedUrl = intent?.extras?.getString("feedUrl")

        val recyclerView = findViewById<RecyclerView>(R.id.listItems)
        val context = this@ViewAllActivity
        // A one-column GridLayoutManager behaves as a plain vertical list; the boxset branch swaps
        // it for two columns.
        recyclerView.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
        val loadingProgress = findViewById<ProgressBar>(R.id.loadingProgress)

        Log.d(TAG, "$type = ${Fixture::class.java.simpleName}")

        when (type) {
            FeedType.anywhere -> {
                // The cast is non-null, so a missing feedContent, or one of another class, throws
                // here instead of showing an empty list.
                val section: Section = content as Section
                title.text = section.name

                // The adapter gets the feed URL, or an empty string when that extra is absent. A
                // tap opens the item as a video together with its section.
                val anywhereSectionAdapter: AnywhereSectionAdapter?

                anywhereSectionAdapter = AnywhereSectionAdapter(
                    context, section, R.layout.list_item_anywhere_full, (feedUrl ?: ""),
                    clickListener = { position, item ->
                        Utils.openVideo(this@ViewAllActivity, item, section)
                    })

                recyclerView.adapter = anywhereSectionAdapter
            }
            FeedType.fixtures -> {
                val fixture: Fixture = content as Fixture
                title.text = feedTitle

                // The callback gets the tapped fixture index and an announcement flag. The index
                // is looked up in fixture.fixtures, so it must be a valid position in that list.
                val fixtureListAdapter: FixtureListAdapter?

                fixtureListAdapter = FixtureListAdapter(
                    context, fixture, onlyLive = false, -1,
                    { fixtureTapped, announcementTapped ->
                        Utils.openFixture(
                            this@ViewAllActivity, fixture.fixtures[fixtureTapped], fixture,
                            true, announcementTapped
                        )
                    })

                recyclerView.adapter = fixtureListAdapter
            }
            FeedType.boxset_feed -> {

                // Unlike the other branches, this cast allows null. A missing feed leaves the
                // title empty, and the null check in the listener makes every tap do nothing.
                val boxsetFeed: BoxsetFeed? = content as BoxsetFeed?
                title.text = boxsetFeed?.name
                recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

                val boxsetListAdapter = BoxsetListAdapter(
                    context, boxsetFeed, type, true,
                    clickListener = { position, boxsetHolder ->
                        if (boxsetFeed != null) {
                            val intent = Intent(
                                this@ViewAllActivity,
                                BoxsetActivity::class.java
                            )
                            // position indexes boxsetItems, so the adapter's positions must line
                            // up with that list.
                            intent.putExtra("boxsetItem", boxsetFeed.boxsetItems[position])

                            // Shared-element scene transitions need API 21. Each Pair ties a view
                            // in the tapped card to a transition name that the launched screen can
                            // match.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Apply activity transition
                                val options: ActivityOptionsCompat =
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        this@ViewAllActivity,
                                        Pair<View, String>(boxsetHolder.imgFeedBackground, "animBackground"),
                                        Pair<View, String>(boxsetHolder.imgFeedLogo, "animLogo"),
                                        Pair<View, String>(boxsetHolder.imgPlay, "animPlay")
                                    )
                                // REQUEST_OPEN_BOXSET identifies this launch in onActivityResult.
                                this@ViewAllActivity.startActivityForResult(
                                    intent,
                                    Utils.REQUEST_OPEN_BOXSET,
                                    options.toBundle()
                                )
                            } else {
                                // Swap without transition
                                this@ViewAllActivity.startActivityForResult(
                                    intent,
                                    Utils.REQUEST_OPEN_BOXSET
                                )
                            }
                        }
                    }
                )

                recyclerView.adapter = boxsetListAdapter
            }
            else -> {
                // Reached for a null type or any FeedType other than the three handled; the screen
                // closes without showing anything.
                Log.d(TAG, "No class recognized!")
                finish()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * finish runs first and the override right after it, so exit_in/exit_out replace the default
     * close animation.
     */
    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
