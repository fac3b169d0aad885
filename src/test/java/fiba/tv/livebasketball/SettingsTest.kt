/*
 * Drives SettingsActivity and LanguagesActivity under Robolectric. The first test flips the Wi-Fi
 * streaming and notification switches and checks that both values are saved. It also checks that
 * the notification switch creates or deletes the default channel, and that a reopened screen shows
 * the saved state. The second test opens the language list from settings, taps Spanish, and checks
 * the saved key, the new locale and the restart of MainActivity.
 */
package fiba.tv.livebasketball

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun bothSwitchesAreSavedAndShownAgain() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val channels = settings.getSystemService(NotificationManager::class.java)
        val channelId = settings.getString(R.string.default_notification_channel_id)

        // Each click turns a switch on, so both must start off on a fresh install.
        settings.findViewById<Switch>(R.id.switchStreamingWifi).performClick()
        settings.findViewById<Switch>(R.id.switchNotifications).performClick()
        assertTrue(Utils.loadStreamingWifi(settings))
        assertTrue(Utils.loadNotifications(settings))
        assertNotNull(channels.getNotificationChannel(channelId))

        // A new SettingsActivity has to read the saved values back; nothing is carried over from
        // the first instance.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(again.findViewById<Switch>(R.id.switchStreamingWifi).isChecked)
        again.findViewById<Switch>(R.id.switchNotifications).apply { assertTrue(isChecked) }.performClick()
        assertFalse(Utils.loadNotifications(again))
        assertNull(channels.getNotificationChannel(channelId))
    }

    @Test
    fun theLanguageListChangesTheLanguageAndRestartsMain() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.cellLanguage).performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(LanguagesActivity::class.java.name, opened.component?.className)

        val languages = Robolectric.buildActivity(LanguagesActivity::class.java, opened).setup().get()
        val list = languages.findViewById<RecyclerView>(R.id.listLanguages)
        // The row is found by its shown text, the name of "es" in the test's default locale;
        // indexOf gives -1 if no row has it.
        val spanish = rowTexts(list).indexOf(Locale("es").displayLanguage)
        tapRow(list, spanish)

        assertEquals("es", Utils.loadKey(languages, "app_language"))
        assertEquals("es", languages.resources.configuration.locales[0].language)
        val main = shadowOf(languages).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The flag bit must be set, so MainActivity starts on a cleared task while the language
        // screen finishes.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(languages.isFinishing)
    }
}
