package fiba.tv.livebasketball

import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceIdService
import fiba.tv.livebasketball.utils.MyFirebaseInstanceIDService
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @Test
    fun theTokenEventReachesOnTokenRefresh() {
        val service = Robolectric.buildService(MyFirebaseInstanceIDService::class.java,
                Intent(FirebaseInstanceIdService.ACTION_TOKEN_EVENT)).create()

        // onTokenRefresh asks FirebaseInstanceId for the token; that needs a FirebaseApp set up from
        // the project's Google services values, which this build has not, and then Google's server.
        val stop = assertThrows(IllegalStateException::class.java) { service.startCommand(0, 1) }
        assertTrue(stop.stackTrace.any {
            it.className == MyFirebaseInstanceIDService::class.java.name && it.methodName == "onTokenRefresh"
        })
    }
}
