/*
 * Shows the settings screen, with two switches persisted through Utils, a back button, and a
 * language row that opens LanguagesActivity. Each switch state is loaded from Utils before its
 * click listener is attached, and every tap saves the new checked state at once. Opening and
 * closing use custom slide animations.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Settings screen
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * Created
     * @param savedInstanceState saved state, if any
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)

        setContentView(R.layout.activity_settings)

        // Called right after setContentView so that the opening transition uses slide_in and
        // slide_out instead of the default.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        val title = findViewById<TextView>(R.id.txtTitlePage)
        title.text = this.getString(R.string.more_settings_title).toUpperCase()

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            goBack()
        }

        val switchStreamingWifi = findViewById<Switch>(R.id.switchStreamingWifi)
        val switchNotifications = findViewById<Switch>(R.id.switchNotifications)

        // Setting isChecked in code does not fire the click listeners below, which react only to
        // taps, so loading never writes a value back.
        switchStreamingWifi.isChecked = Utils.loadStreamingWifi(this)
        switchNotifications.isChecked = Utils.loadNotifications(this)

        switchStreamingWifi.setOnClickListener { view ->
            Utils.saveStreamingWifi(this, (view as Switch).isChecked)
        }

        switchNotifications.setOnClickListener { view ->
            Utils.saveNotifications(this, (view as Switch).isChecked)
        }

        val cellLanguage = findViewById<LinearLayout>(R.id.cellLanguage)
        cellLanguage.setOnClickListener {
            val intent = Intent(this, LanguagesActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The default back handling closes the screen, and goBack then applies the exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * Closes the screen with the exit animation
     */
    fun goBack() {
        finish()
        // Must come right after finish so that exit_in and exit_out replace the default closing
        // transition.
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }

}
