package fiba.tv.livebasketball

import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.Section
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The first video section of the home tab, as its row loads it (the config must be loaded). */
fun ContentTest.homeVideoSection(): Section {
    val feed = Utils.config!!.appSettings.appSections.first { it.type == "home" }.feeds.first { it.feedType == FeedType.anywhere }
    var section: Section? = null
    ApiService.getAnywhereFeed(feed.feedURL + "&pageIndex=0&pageSize=20") { anywhere, _ -> section = anywhere?.sections?.first() }
    waitFor("home videos") { section != null }
    return section!!
}

/** Opens the first video of that section from MainActivity, as its row does, and the player screen it starts. */
fun ContentTest.openHomeVideo(): Pair<Section, ActivityController<PlayerActivity>> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val section = homeVideoSection()
    Utils.openVideo(main, section.itemData!![0], section)
    return section to Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
}
