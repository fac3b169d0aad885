/*
 * Builds OnboardingActivity, checks that its ViewPager holds two pages, each showing its own title
 * string, and that the login button starts LoginActivity.
 */
package fiba.tv.livebasketball

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Two onboarding pages, then on to login.
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test fun twoPagesThenLogin() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)

        val titles = listOf(R.string.onboarding_title_1, R.string.onboarding_title_2)
        for (page in 0..1) {
            pager.currentItem = page
            // Idling the main looper after changing currentItem lets the pager create the fragment
            // and its view before the title is read.
            shadowOf(Looper.getMainLooper()).idle()
            // the page the pager holds for this position
            val shown = pager.adapter!!.instantiateItem(pager, page) as Fragment
            assertEquals(activity.getString(titles[page]), shown.requireView().findViewById<TextView>(R.id.txtTitle).text.toString())
        }

        activity.findViewById<Button>(R.id.btnLogin).performClick()
        // The started activity is read from the application's shadow, not the activity's.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
