/*
 * Shows a one-column list of four legal entries under an upper-cased title, and handles taps by
 * comparing the tapped text with the string resources that filled the list. Three entries open a
 * URL from the loaded config's "more" section through Utils.openURL, and the fourth starts
 * LibsActivity. The back button and system back both call goBack.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fiba.tv.livebasketball.adapters.MoreAdapter

class LegalActivity : AppCompatActivity() {

    lateinit var listItems: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_legal)
        // Plays the slide-in entry animation; goBack plays the matching exit pair.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        findViewById<TextView>(R.id.txtTitle).text = getString(R.string.more_legal_title).toUpperCase()

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            goBack()
        }

        // Insertion order is the on-screen order, and the click handler matches these exact
        // strings, so entries that resolved to the same text would all take the first matching
        // branch.
        val moreItemList = ArrayList<String>()
        moreItemList.add(getString(R.string.legal_terms))
        moreItemList.add(getString(R.string.legal_privacy))
        moreItemList.add(getString(R.string.legal_cookies))
        moreItemList.add(getString(R.string.legal_library))


        listItems = findViewById(R.id.listItems)
        // A span count of 1 makes the grid a plain vertical list.
        var gridLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
        listItems.layoutManager = gridLayoutManager

        // The legal URLs come from the "more" app section of the loaded config
        val moreAdapter = MoreAdapter(this, moreItemList) { clickedItem ->
            if (clickedItem == getString(R.string.legal_terms)) {
                // first throws when appSections holds no section of type "more"; a null config,
                // settings, section list or URL field yields the empty string instead.
                val mUrl = Utils.config?.appSettings?.appSections?.first { it.type == "more" }?.termsAndCondition ?: ""
                Utils.openURL(this, mUrl, getString(R.string.legal_terms))
            } else if (clickedItem == getString(R.string.legal_privacy)) {
                val mUrl = Utils.config?.appSettings?.appSections?.first { it.type == "more" }?.privacyPolicy ?: ""
                Utils.openURL(this, mUrl, getString(R.string.legal_privacy))
            } else if (clickedItem == getString(R.string.legal_cookies)) {
                val mUrl = Utils.config?.appSettings?.appSections?.first { it.type == "more" }?.cookiePolicy ?: ""
                Utils.openURL(this, mUrl, getString(R.string.legal_cookies))
            } else if (clickedItem == getString(R.string.legal_library)) {
                val intent = Intent(this, LibsActivity::class.java)
                startActivity(intent)
            }
        }
        // The custom drawable replaces the default divider only when it loads; if it is null, the
        // decoration keeps its default.
        val itemDecor = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.divider)
        divider?.let { itemDecor.setDrawable(it) }
        listItems.addItemDecoration(itemDecor)
        listItems.adapter = moreAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * The exit animation is set right after finish so it applies to this activity's closing
     * transition.
     */
    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
