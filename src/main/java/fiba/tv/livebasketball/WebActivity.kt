/*
 * Loads one URL from the intent in a WebView, under a toolbar that shows the given title. The
 * WebView stays hidden behind a progress bar until a page finishes loading, and it is hidden again
 * whenever it follows a link. Links containing mailto: are handed to another app instead. The
 * client, the settings and the load are all set in onResume, so each return to this screen clears
 * the cache and reloads the URL. The back key and the home item step back through the web history
 * before closing.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class WebActivity : AppCompatActivity() {

    private var webView: WebView? = null

    private val cleanerJavascript = true

    private lateinit var loadingProgress: ProgressBar
    private var title: String? = null
    private var url: String? = null

    private val TAG = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)

        setContentView(R.layout.activity_web)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        val title = findViewById<TextView>(R.id.textView_toolbarTitle)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            goBack()
        }
        loadingProgress = findViewById(R.id.loadingProgress)

        url = intent.getStringExtra("url")
        this.title = intent.getStringExtra("title")

        title.text = this.title

        webView = findViewById(R.id.webView)
        // Stays hidden until onPageFinished, in the client set up in onResume, makes it visible.
        webView!!.visibility = View.INVISIBLE
    }


    override fun onResume() {
        super.onResume()

        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                webView!!.visibility = View.VISIBLE
                loadingProgress.visibility = View.GONE
            }

            // Returning true tells the WebView the link was handled here. Returning false lets the
            // WebView load the link itself, and the view stays hidden until that page finishes.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val resourceUrl = request.url.toString()

                // Any URL containing mailto: goes to an ACTION_VIEW intent, so another app such as
                // a mail client handles it.
                if (resourceUrl.contains("mailto:")) {
                    val intent = Intent(Intent.ACTION_VIEW, request.url)
                    startActivity(intent)

                    return true
                }

                webView!!.visibility = View.INVISIBLE

                return false
            }
        }
        // Passing true clears the disk cache as well, so each resume fetches the page again.
        webView!!.clearCache(true)

        webView!!.loadUrl(url)

    }

    private fun runJavascript(function: String) {
        webView!!.loadUrl("javascript:(function(){ $function })()")
    }

    private fun showElement(element: String) {
        webView!!.loadUrl("javascript: document.innerHTML = '<html>'+document.getElementsByClassName('$element')[0].innerHTML+'</html>'")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                backHistoryOrClose()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Takes the back key before the default handling. It walks back through the pages loaded in
     * the WebView and closes the screen only when no history is left.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backHistoryOrClose()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun backHistoryOrClose() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            goBack()
        }
    }

    override fun onBackPressed() {
        goBack()
        super.onBackPressed()
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
