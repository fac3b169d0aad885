/*
 * Checks WebActivity's back key and link handling under Robolectric, whose WebView shadow records
 * loads and history instead of fetching pages. The back key first steps back through the page
 * history and closes the screen once no earlier page is left. A mailto link is not loaded in the
 * WebView but sent out as an ACTION_VIEW intent.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    private val start = "http://127.0.0.1:9/page/start"

    @Test
    fun backWalksThePageHistoryThenCloses() {
        val web = Robolectric.buildActivity(WebActivity::class.java,
                Intent().putExtra("url", start).putExtra("title", "Terms")).setup().get()
        val page = shadowOf(web.findViewById<WebView>(R.id.webView))
        assertEquals(start, page.lastLoadedUrl)

        // Two history entries let the shadow report a page to go back to, so the first back calls
        // goBack and the screen stays open.
        page.pushEntryToHistory(start)
        page.pushEntryToHistory("http://127.0.0.1:9/page/next")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(web.isFinishing)
        assertEquals(1, page.goBackInvocations)

        // After one step back no earlier page is left, so this back finishes the activity.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(web.isFinishing)
    }

    @Test
    fun aMailtoLinkGoesOutToAMailApp() {
        val web = Robolectric.buildActivity(WebActivity::class.java,
                Intent().putExtra("url", start).putExtra("title", "Contact")).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        val mailto = Uri.parse("mailto:info@mail.example")
        val request = object : WebResourceRequest {
            override fun getUrl() = mailto
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // true tells the WebView not to load the link itself.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        val sent = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(mailto, sent.data)
    }
}
