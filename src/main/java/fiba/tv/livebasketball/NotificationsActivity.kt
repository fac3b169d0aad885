/*
 * Consent screen that asks whether to turn on notifications. Each click on the acceptance checkbox
 * enables or disables both answer buttons, recolors them and zooms the player image. Either answer
 * stores the choice through Utils.saveNotifications and opens MainActivity. Back does nothing, so
 * an answer is the only way forward.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class NotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setFullSpace(window)
        setContentView(R.layout.activity_notifications)

        val btnYes = findViewById<Button>(R.id.btnYes)
        val btnNo = findViewById<Button>(R.id.btnNo)
        val box = findViewById<CheckBox>(R.id.checkAccept)


        val btnTerms = findViewById<Button>(R.id.btnTermsConditions)
        btnTerms.setOnClickListener {
            Utils.openURL(this, "http://www.app-terms.example/terms-of-use", getString(R.string.LEGAL_TERMSANDCOND))
        }

        // The state is read after the click has toggled it. Checked gives white, enabled buttons
        // and zoom_in; unchecked gives gray, disabled buttons and zoom_out.
        box.setOnClickListener { view ->
            val checked = (view as CheckBox).isChecked

            val color = ContextCompat.getColor(this, if (checked) R.color.colorWhite else R.color.colorGray)
            btnYes.isEnabled = checked
            btnNo.isEnabled = checked

            btnYes.setTextColor(color)
            btnNo.setTextColor(color)


            // animate image

            val anim = AnimationUtils.loadAnimation(applicationContext,
                    if (checked) R.anim.zoom_in else R.anim.zoom_out)

            // The image is looked up again on every click.
            val img = findViewById<ImageView>(R.id.imgPlayer)
            img.startAnimation(anim)

        }




        // Both answers go the same way and differ only in the flag that is saved.
        btnYes.setOnClickListener {
            Utils.saveNotifications(this, true)
            gotoMain()
        }

        btnNo.setOnClickListener {
            Utils.saveNotifications(this, false)
            gotoMain()
        }

    }

    /**
     * Opens MainActivity without animation and finishes this screen, so it is not reached again
     * with back.
     */
    fun gotoMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

    // disable the back button in this activity
    override fun onBackPressed() {

    }
}
