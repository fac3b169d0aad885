package fiba.tv.livebasketball

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.sdk.inplayer.configuration.InPlayer

class MainApplication : Application() {
    // One instance for the process, set by the started application and read by Utils.logEvent
    // and Utils.getUniquePsuedoID.
    companion object {
        var mFirebaseAnalytics: FirebaseAnalytics? = null
        var instance: MainApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // This runs once per process before any activity starts, so InPlayer targets the
        // production environment from the first screen.
        InPlayer.initialize(InPlayer.Configuration.Builder(this, "YOUR_INPLAYER_CLIENT_ID")
                .withEnvironment(InPlayer.EnvironmentType.PRODUCTION)
                .build())
    }
}
