/*
 * Shows the about-libraries screen: a LibsBuilder is set to show licenses, the icon, the app name
 * and version text, turned into a fragment, and added to the about_frame_layout container. The
 * toolbar home item and the back button both lead to goBack, which finishes the activity with the
 * exit animation.
 */
package fiba.tv.livebasketball

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mikepenz.aboutlibraries.LibsBuilder

class LibsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setUpSpace(window)
        setContentView(R.layout.activity_libs)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        findViewById<TextView>(R.id.txtTitle).text = getString(R.string.legal_library).toUpperCase()

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            goBack()
        }

        val builder = LibsBuilder()
                .withLicenseShown(true)
                .withAboutIconShown(true)
                .withAboutAppName(getString(R.string.app_name))
                .withVersionShown(true)
                .withAboutVersionString("0.9.2 (92)")
                .withAboutVersionShown(true)
                .withAboutDescription("Developed by:\nNorthwind Media")
            ;
            // The fields of the generated string-resource class are passed to the builder before
            // fragment() creates the screen's fragment.
            val fr = builder.withFields(R.string::class.java.fields).fragment();
            val fm = this.getFragmentManager()
            val transaction = fm.beginTransaction()
            transaction.add(R.id.about_frame_layout, fr)
            transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up item goes through onBackPressed, so it ends in goBack just like
            // system back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
