/*
 * Supplies the Cast framework with its options on each getCastOptions call: a receiver application
 * id and no extra session providers.
 */
package fiba.tv.livebasketball.utils

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    val CUSTOM_NAMESPACE = "urn:x-cast:com.kaltura.cast.player"

    override fun getCastOptions(context: Context): CastOptions {
        val castOptions = CastOptions.Builder()
                .setReceiverApplicationId("YOUR_RECEIVER_APP_ID")
                .build()
        return castOptions
    }

    /**
     * Returning null adds no session providers besides the framework's own.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? {
        return null
    }
}
