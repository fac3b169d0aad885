/*
 * Lists the languages returned by Utils.getAppLanguages and switches the app to the one the user
 * taps. The choice is saved under "app_language" and applied through Utils.setLanguage.
 * MainActivity is then started again so its screens are rebuilt in the new language.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.adapters.LanguagesAdapter

class LanguagesActivity : AppCompatActivity() {
    val TAG = this.javaClass.simpleName
    lateinit var listLanguages: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_languages)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        val appLanguages = Utils.getAppLanguages(this)

        listLanguages = findViewById(R.id.listLanguages)
        listLanguages.setLayoutManager(
                GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false))
        // The position indexes the same appLanguages list the adapter was built with, so the
        // language saved matches the tapped row.
        val languagesAdapter = LanguagesAdapter(this, appLanguages) { position ->
            Utils.saveKey(this, "app_language", appLanguages[position].language)
            Utils.setLanguage(this, appLanguages[position].language)
            // These flags start MainActivity without animation, keep it out of recents and clear
            // the activities above an existing instance; this screen then finishes itself.
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(intent)
            finish()
        }
        listLanguages.setAdapter(languagesAdapter)

        findViewById<TextView>(R.id.txtTitle).text = getString(R.string.languages_list_title).toUpperCase()

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            goBack()
        }
    }

    override fun onBackPressed() {
        // goBack adds the exit animation after the default back handling.
        super.onBackPressed()
        goBack()
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
