package fiba.tv.livebasketball

import android.content.pm.PackageManager
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.gms.cast.framework.OptionsProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

// Chromecast. The Cast framework needs Google Play services, which this host lacks: the test covers
// what runs (options provider found through the manifest, cast menu, local playback goes on) and stops where
// CastContext.getSharedInstance throws.
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChromecastTest : SignInTest() {
    @Test
    fun castIsOfferedAndThePlayerGoesOnWithoutPlayServices() {
        loadConfig()
        login("fan@example.com", "courtside")

        // The Cast framework finds the app's options provider through the manifest
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val providerName = meta.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        val provider = Class.forName(providerName!!).getDeclaredConstructor().newInstance() as OptionsProvider
        assertTrue(provider.getCastOptions(app).receiverApplicationId.isNotEmpty())

        val activity = openHomeVideo().second.get()

        // The player screen offers the cast menu item
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        assertNotNull(menu.findItem(R.id.cast_menu_item))
        // Without Google Play services CastContext throws; the activity counts Cast as unavailable ...
        assertFalse(activity.isCastApiAvailable())
        // ... and plays locally
        waitFor("player") { activity.mediaURL.isNotEmpty() }
    }
}
