/*
 * Robolectric test of LegalActivity's link list, with the config loaded from ContentTest's server
 * so the page URLs point back at it. Rows 0 to 2 each start a WebActivity for the server's page
 * path named terms, privacy and cookies. Row 3 starts LibsActivity, whose fragment must be present
 * once that activity is set up. An After hook clears Utils.config once the test ends.
 */
package fiba.tv.livebasketball

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalTest : ContentTest() {

    @After
    fun forgetConfig() {
        Utils.config = null
    }

    @Test
    fun legalLinksOpenTheConfiguredPagesAndTheLicences() {
        loadConfig()
        val legal = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        val list = legal.findViewById<RecyclerView>(R.id.listItems)

        for ((row, page) in listOf("terms", "privacy", "cookies").withIndex()) {
            // tapRow binds and clicks a fresh holder, so the row need not be laid out on screen;
            // the loop index gives the row and the name gives the expected page path.
            tapRow(list, row)
            val web = shadowOf(legal).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component?.className)
            assertEquals(server.url() + "page/" + page, web.getStringExtra("url"))
        }

        tapRow(list, 3)
        val licences = shadowOf(legal).nextStartedActivity
        assertEquals(LibsActivity::class.java.name, licences.component?.className)
        val libs = Robolectric.buildActivity(LibsActivity::class.java, licences).setup().get()
        @Suppress("DEPRECATION")
        assertNotNull(libs.fragmentManager.findFragmentById(R.id.about_frame_layout))
    }
}
