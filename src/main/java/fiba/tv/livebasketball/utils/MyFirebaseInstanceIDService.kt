/*
 * Handles Firebase instance-ID token refreshes by fetching the new token, logging it and passing
 * it to sendRegistrationToServer, which only logs it.
 */
package fiba.tv.livebasketball.utils

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    private val TAG = MyFirebaseInstanceIDService::class.java.name

    override fun onTokenRefresh() {
        // The !! throws if getToken returns null, before anything is logged.
        val refreshedToken = FirebaseInstanceId.getInstance().getToken()!!
        Log.d(TAG, "Refreshed token: $refreshedToken")
        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "Sending token to server: $token")
    }
}
