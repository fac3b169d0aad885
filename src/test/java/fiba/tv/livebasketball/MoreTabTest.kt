/*
 * Checks the More tab of MainActivity against a small Config that Gson parses from inline JSON,
 * with a FAQ URL spliced into the more section, instead of the config from loadConfig. openMoreTab
 * installs that config in Utils.config, opens the tab and returns its list. tap then finds a row
 * by its title, clicks it and returns the activity that the click started, so each item is judged
 * by where it leads. Utils.config is shared static state, so forgetConfig nulls it after every
 * test.
 */
package fiba.tv.livebasketball

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fiba.tv.livebasketball.adapters.CellType
import fiba.tv.livebasketball.adapters.MoreAdapter
import fiba.tv.livebasketball.adapters.MoreItemViewHolder
import fiba.tv.livebasketball.fragments.MoreItems
import fiba.tv.livebasketball.models.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTabTest : ContentTest() {
    /**
     * Used only as the url extra expected on WebActivity; the test never loads the page.
     */
    private val faq = "http://127.0.0.1:9/page/faq"

    @After
    fun forgetConfig() {
        Utils.config = null
    }

    private fun openMoreTab(): Pair<MainActivity, RecyclerView> {
        // The more argument starts with a comma so that it continues the more section's JSON
        // object, giving {"type": "more" , "faq": "…"}; with the default empty string the section
        // has only its type.
        Utils.config = config(more = """, "faq": "$faq"""")
        val main = main(R.id.action_item5).get()
        // The fragment's view can be created after the activity is returned, so the test waits for
        // it before looking up the list.
        waitFor("more tab") { main.moreFragment.view != null }
        return main to main.moreFragment.requireView().findViewById(R.id.listMore)
    }

    /** A config with just the sections the screens look up, built the way ApiService parses one. */
    private fun config(more: String = "", enableCast: Boolean = false): Config = Gson().fromJson("""
        {"version": 1, "appSettings": {"enableCast": $enableCast, "appSections": [
            {"type": "home", "feeds": []}, {"type": "live"}, {"type": "videos"}, {"type": "fixtures"},
            {"type": "more" $more}]}, "playerSettings": {}}""", Config::class.java)

    /** Taps the row titled [title] and answers the screen it started. */
    private fun tap(main: MainActivity, list: RecyclerView, title: Int): Intent {
        // Matches rows by the start of their text with the localized title; if no row matches,
        // indexOfFirst gives -1 and that index is passed to tapRow.
        tapRow(list, rowTexts(list).indexOfFirst { it.startsWith(main.getString(title)) })
        // nextStartedActivity takes the intent off the shadow's queue, so each tap reads only the
        // screen it started.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun eachItemLeadsToItsScreenAndTheVersionIsShown() {
        val (main, list) = openMoreTab()
        // The expected version name and code are written out literally, so a version bump in the
        // build must be matched here.
        assertEquals("App version: 0.9.2 (92)",
                main.moreFragment.requireView().findViewById<TextView>(R.id.txtAppVersion).text.toString())

        // No account is on the device in this test, so the list shows the login entry rather than
        // the logout entry.
        assertEquals(LoginActivity::class.java.name, tap(main, list, R.string.more_login_title).component?.className)
        assertEquals(SettingsActivity::class.java.name, tap(main, list, R.string.more_settings_title).component?.className)
        assertEquals(FavouritesActivity::class.java.name, tap(main, list, R.string.more_favourites_title).component?.className)
        assertEquals(LegalActivity::class.java.name, tap(main, list, R.string.more_legal_title).component?.className)
        val faqPage = tap(main, list, R.string.more_faqs_title)
        assertEquals(WebActivity::class.java.name, faqPage.component?.className)
        assertEquals(faq, faqPage.getStringExtra("url"))

        // Contact goes out through the chooser to a mail app.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@mail.example"))
        // Registers a fake activity for the mailto intent in the shadow package manager before the
        // Contact row is tapped.
        shadowOf(main.packageManager).addResolveInfoForIntent(mail,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Compose" } })
        val chooser = tap(main, list, R.string.more_contactus_title)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with only a key is deprecated on newer APIs.
        @Suppress("DEPRECATION")
        assertEquals(mail.data, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.data)
    }

    @Test
    fun aRowLastShowingAPlainStringShowsAnItemsIconAndSubtitle() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val adapter = MoreAdapter(context, listOf("Terms", MoreItems(R.drawable.more_faqs, "FAQs", "Questions")), null)
        // The RecyclerView serves only as the parent for createViewHolder; NORMAL's ordinal
        // selects the MoreItemViewHolder type.
        val row = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) },
                CellType.NORMAL.ordinal) as MoreItemViewHolder
        adapter.bindViewHolder(row, 0)
        // The same holder is bound to the String first and the MoreItems second, so the
        // visibilities checked are those that the MoreItems bind leaves on a reused row.
        adapter.bindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.imgIcon.visibility)
        assertEquals(View.VISIBLE, row.txtSubtitle.visibility)
    }

    @Test
    fun aSignedInUserLogsOutToOnboarding() {
        val accounts = AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication())
        // An account of the app's own type is added before the tab opens, so the list offers the
        // logout entry.
        shadowOf(accounts).addAccount(Account("fan@mail.example", BuildConfig.APPLICATION_ID))
        val (main, list) = openMoreTab()

        val onboarding = tap(main, list, R.string.more_logout_title)
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)
        assertTrue(accounts.getAccountsByType(BuildConfig.APPLICATION_ID).isEmpty())
    }
}
