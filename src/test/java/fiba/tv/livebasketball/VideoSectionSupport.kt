package fiba.tv.livebasketball

import fiba.tv.livebasketball.models.FeedType
import fiba.tv.livebasketball.models.Section

/** The first video section of the home tab, as its row loads it (the config must be loaded). */
fun ContentTest.homeVideoSection(): Section {
    val feed = Utils.config!!.appSettings.appSections.first { it.type == "home" }.feeds.first { it.feedType == FeedType.anywhere }
    var section: Section? = null
    ApiService.getAnywhereFeed(feed.feedURL + "&pageIndex=0&pageSize=20") { anywhere, _ -> section = anywhere?.sections?.first() }
    waitFor("home videos") { section != null }
    return section!!
}
