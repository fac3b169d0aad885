package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import fiba.tv.livebasketball.adapters.OnboardingPagerAdapter

/**
 * Two onboarding pages, then on to login. imgLogo carries the "splashLogo" transition name, so the
 * splash logo moves into place when SplashActivity opens this screen.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setFullSpace(window)
        setContentView(R.layout.activity_onboarding)

        findViewById<ViewPager>(R.id.viewPager).adapter = OnboardingPagerAdapter(supportFragmentManager)

        // Started without a requestCode, so LoginActivity's login or skip goes on to
        // notifications or main in a new task.
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }
}
