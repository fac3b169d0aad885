/*
 * Fetches JSON over HTTP and turns it into models with Gson. Every public call goes through get,
 * which starts a new thread, reads the body with download, parses it and posts the outcome to the
 * main looper. Requests share no queue, so answers may arrive in any order. A failure reaches most
 * callers as a null result; only getAnywhereFeed also passes on the exception.
 */
package fiba.tv.livebasketball

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fiba.tv.livebasketball.models.Anywhere
import fiba.tv.livebasketball.models.BoxsetFeed
import fiba.tv.livebasketball.models.CategoryFilter
import fiba.tv.livebasketball.models.CompetitionItem
import fiba.tv.livebasketball.models.Config
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.Polling
import fiba.tv.livebasketball.models.Section

import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

import kotlin.concurrent.thread

/**
 * Downloads the app settings and the content feeds. Each request runs off the main thread and its
 * answer is posted on the main looper, because the callers touch views.
 */
object ApiService {
    private val TAG = ApiService::class.java.simpleName

    /**
     * Completes with true only when the settings were downloaded and parsed; on failure
     * Utils.config keeps whatever it held before.
     */
    fun loadConfig(completion: (Boolean) -> Unit) {
        // The URL is read at each call, so a run or a test can point it at another server.
        get<Config>(BuildConfig.CONFIG_URL, Config::class.java) { config, _ ->
            if (config != null) Utils.config = config
            completion(config != null)
        }
    }

    fun getFixtures(url: String, callback: (Fixture?) -> Unit) {
        get<Fixture>(url, Fixture::class.java) { fixture, _ -> callback(fixture) }
    }

    fun getAnywhereFeed(url: String, callback: (Anywhere?, Exception?) -> Unit) {
        get(url, Anywhere::class.java, callback)
    }

    fun getSearchingFeed(url: String, callback: (Section?) -> Unit) {
        get<Section>(url, Section::class.java) { section, _ -> callback(section) }
    }

    fun getBoxsetFeed(url: String, callback: (BoxsetFeed?) -> Unit) {
        get<BoxsetFeed>(url, BoxsetFeed::class.java) { feed, _ -> callback(feed) }
    }

    fun getCompetitionFeed(url: String?, callback: (List<CompetitionItem>?) -> Unit) {
        // The TypeToken keeps the element type, which erasure would drop, so Gson builds
        // CompetitionItem objects rather than maps.
        get<List<CompetitionItem>>(url, object : TypeToken<List<CompetitionItem>>() {}.type) { items, _ -> callback(items) }
    }

    fun getFiltersFeed(url: String?, callback: (List<CategoryFilter>?) -> Unit) {
        get<List<CategoryFilter>>(url, object : TypeToken<List<CategoryFilter>>() {}.type) { filters, _ -> callback(filters) }
    }

    fun checkIsLive(url: String?, callback: (Polling?) -> Unit) {
        // The caller can't take null: a failed poll skips the callback, which ends polling for that row.
        get<Polling>(url, Polling::class.java) { polling, _ -> if (polling != null) callback(polling) }
    }

    /**
     * answer runs exactly once, on the main thread; result is null whenever error is set.
     */
    private fun <T> get(url: String?, type: Type, answer: (T?, Exception?) -> Unit) {
        thread {
            var result: T? = null
            var error: Exception? = null
            try {
                // A null or empty URL fails like a network error and reaches the caller as a null
                // result.
                if (url.isNullOrEmpty()) throw IOException("No URL")
                result = Gson().fromJson<T>(download(url), type)
                // Gson gives null for a body that is JSON null, which is treated as a failure too.
                if (result == null) throw IOException("Empty answer from $url")
            } catch (e: Exception) {
                Log.e(TAG, "GET $url failed: ${e.message}")
                error = e
            }
            Handler(Looper.getMainLooper()).post { answer(result, error) }
        }
    }

    private fun download(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Connecting and reading are each capped at 15000 ms, so a silent server fails after
            // about 15 seconds per stage.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // Any status but 200 fails: a 404 becomes IOException "HTTP 404 from <url>", which get
            // logs and turns into a null result.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} from $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs on success and failure alike, after the body has been read in full.
            connection.disconnect()
        }
    }
}
