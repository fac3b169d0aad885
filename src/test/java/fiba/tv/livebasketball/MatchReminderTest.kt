/*
 * Checks a match reminder along its whole path, from the bell on a fixture row to the posted
 * notification. The first test parses a fixture starting two days ahead and binds it into a
 * FixtureListAdapter row. It then clicks the row's btnInfo twice: the first click schedules a
 * wake-up alarm aimed at AlarmReceiver, firing that alarm queues a NotificationService job, and
 * the second click clears the alarms. The second test hands alarm intents straight to
 * NotificationService and checks that only a recent one becomes a notification.
 */
package fiba.tv.livebasketball

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fiba.tv.livebasketball.adapters.FixtureListAdapter
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.utils.AlarmReceiver
import fiba.tv.livebasketball.utils.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MatchReminderTest {
    /**
     * The shadows of the application's AlarmManager and NotificationManager are read after each
     * action to see what the app scheduled and posted.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * The pattern has no milliseconds and no zone suffix and is pinned to UTC, which is why the
     * start time is first rounded down to a whole second.
     */
    private fun utc(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millis)

    @Test
    fun theBellSetsTheAlarmAtTheStartAndCancelsIt() {
        // Rounds down to whole seconds before adding two days: for example, 5000123 ms becomes
        // 5000 s, plus 172800 s gives 177800 s, which is 177800000 ms. The time then survives the
        // seconds-only startDate string and can be compared exactly with the alarm's trigger time.
        val start = (System.currentTimeMillis() / 1000 + 2 * 24 * 3600) * 1000
        val fixture = Gson().fromJson("""{"total": 1, "limit": 1, "offset": 0, "fixtures": [
            {"id": 77, "name": "Lions v Tigers", "startDate": "${utc(start)}"}]}""", Fixture::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Saves notifications as enabled before the row is bound and clicked.
        Utils.saveNotifications(host, true)
        val list = RecyclerView(host).apply { layoutManager = GridLayoutManager(host, 1) }
        val adapter = FixtureListAdapter(host, fixture, false, -1, { _, _ -> })
        val row = adapter.createViewHolder(list, 0)
        // Calling createViewHolder and bindViewHolder by hand gives a bound row without attaching
        // the RecyclerView to a window or running a layout pass.
        adapter.bindViewHolder(row, 0)

        row.btnInfo.performClick()
        // The !! fails the test at once if the click scheduled no alarm.
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(start, alarm.triggerAtTime)
        // savedIntent on the PendingIntent's shadow exposes the intent that the alarm will
        // broadcast.
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, broadcast.component?.className)
        assertEquals("Lions v Tigers " + host.getString(R.string.match_notification_msg_sufix), broadcast.getStringExtra("message"))

        // When it goes off, its broadcast reaches AlarmReceiver, which hands it to NotificationService.
        alarm.operation!!.send()
        // The broadcast is delivered on the main looper, so idling it lets AlarmReceiver run
        // before the jobs are read; single() also requires that exactly one job was queued.
        shadowOf(Looper.getMainLooper()).idle()
        val job = context.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(NotificationService::class.java.name, job.service.className)

        // A second click on the same row's button cancels the alarm the first click set.
        row.btnInfo.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    /** Runs NotificationService's work on [alarm] as the job scheduler would. */
    private fun handle(alarm: Intent) {
        // The service is only created, not started; onHandleWork is found with getDeclaredMethod
        // and made accessible, so it can be invoked whatever its visibility.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        NotificationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }.invoke(service, alarm)
    }

    /**
     * startedAt goes into the timestamp extra, which is the only value the second test varies.
     */
    private fun alarm(startedAt: Long) = Intent(context, AlarmReceiver::class.java)
            .putExtra("notification", true).putExtra("title", "Match starts")
            .putExtra("message", "Lions v Tigers").putExtra("timestamp", startedAt).putExtra("id", 77L)

    @Test
    fun theAlarmBecomesANotificationThatOpensTheAppUnlessOlderThan15Minutes() {
        // 16 * 60 * 1000 = 960000 ms, one minute beyond the 15 minutes in the test's name, so
        // nothing is posted.
        handle(alarm(System.currentTimeMillis() - 16 * 60 * 1000))
        assertTrue(notifications.allNotifications.isEmpty())

        handle(alarm(System.currentTimeMillis()))
        // single() also confirms that the stale alarm before it added nothing.
        val posted = notifications.allNotifications.single()
        assertEquals("Lions v Tigers", shadowOf(posted).contentText)
        // The tap intent must target SplashActivity and carry notification=true.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertTrue(tap.getBooleanExtra("notification", false))
    }
}
