package fiba.tv.livebasketball

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class J20LegalTest {

    @Test
    fun legalLinksOpenTheConfiguredPagesAndTheLicences() {
        val server = ContentServer.start(0)
        val configUrl = BuildConfig.CONFIG_URL
        try {
            AppTestKit.loadConfig(server)
            val legal = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
            val list = legal.findViewById<RecyclerView>(R.id.listItems)

            for ((row, page) in listOf("terms", "privacy", "cookies").withIndex()) {
                AppTestKit.tapRow(list, row)
                val web = shadowOf(legal).nextStartedActivity
                assertEquals(WebActivity::class.java.name, web.component?.className)
                assertEquals(server.url() + "page/" + page, web.getStringExtra("url"))
            }

            AppTestKit.tapRow(list, 3)
            val licences = shadowOf(legal).nextStartedActivity
            assertEquals(LibsActivity::class.java.name, licences.component?.className)
            val libs = Robolectric.buildActivity(LibsActivity::class.java, licences).setup().get()
            @Suppress("DEPRECATION")
            assertNotNull(libs.fragmentManager.findFragmentById(R.id.about_frame_layout))
        } finally {
            server.stop()
            BuildConfig.CONFIG_URL = configUrl
            Utils.config = null
        }
    }
}
