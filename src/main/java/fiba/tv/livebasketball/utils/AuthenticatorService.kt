/*
 * Hands the system the binder of one AccountAuthenticator per service instance.
 */
package fiba.tv.livebasketball.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Binds AccountAuthenticator for the system (manifest: android.accounts.AccountAuthenticator).
 */
class AuthenticatorService : Service() {
    /**
     * Set in onCreate, which the system runs before onBind.
     */
    private lateinit var authenticator: AccountAuthenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = AccountAuthenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder
}
