/*
 * Shows the user's favourite videos from the shared Utils.listPreferites in a one-column list.
 * onCreate only binds the views and sets the layout manager. onResume builds a fresh adapter each
 * time the screen comes back, then refreshList chooses between the empty message and the count
 * row. The adapter's two callbacks lead back into refreshList and into Utils.openVideo.
 */
package fiba.tv.livebasketball

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fiba.tv.livebasketball.adapters.FavouritesAdapter
import fiba.tv.livebasketball.models.Section

class FavouritesActivity : AppCompatActivity() {
    lateinit var listFavourites: RecyclerView
    lateinit var layoutNoFavourites: LinearLayout
    lateinit var txtNumVideos: TextView
    lateinit var layoutNumVideos: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_favourites)

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        findViewById<TextView>(R.id.txtTitle).text = getString(R.string.more_favourites_title).toUpperCase()

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            goBack()
        }

        layoutNoFavourites = findViewById(R.id.layoutNoFavourites)
        txtNumVideos = findViewById(R.id.txtNumVideos)
        layoutNumVideos = findViewById(R.id.layoutNumVideos)

        listFavourites = findViewById(R.id.listFavourites)
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        listFavourites.setLayoutManager(
                GridLayoutManager(
                        this,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                )
        )
    }

    override fun onResume() {
        super.onResume()
        // When no list is loaded, no adapter is attached, so the RecyclerView stays empty and
        // refreshList shows the empty message.
        if (Utils.listPreferites != null) {
            val videoFavouritesAdapter = FavouritesAdapter(this,
                    {
                        // The first callback rewrites the count from the shared list and runs
                        // refreshList again. A change reported by the adapter therefore also
                        // updates the empty state: if the size drops from 1 to 0, the empty
                        // message appears.
                        txtNumVideos.text = Utils.listPreferites?.size.toString()
                        refreshList()
                    },
                    { position ->
                        Utils.openVideo(this, Utils.listPreferites?.get(position),
                                Section("0", getString(R.string.more_favourites_title), null, Utils.listPreferites, null))
                    })
            listFavourites.adapter = videoFavouritesAdapter
        }

        refreshList()
    }

    private fun refreshList(){
        // Both panels are hidden first so that only one of them ends up visible.
        layoutNoFavourites.visibility =  View.GONE
        layoutNumVideos.visibility =  View.GONE
        // An empty list, or one not loaded yet, shows the empty message; otherwise the count row.
        if (Utils.listPreferites.isNullOrEmpty()) {
            layoutNoFavourites.visibility = View.VISIBLE
        } else {
            txtNumVideos.text = Utils.listPreferites?.size.toString()
            layoutNumVideos.visibility = View.VISIBLE
        }
        // The ?. skips the refresh when onResume attached no adapter.
        listFavourites.getAdapter()?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // goBack runs after the default back handling so the exit animation is applied.
        goBack()
    }

    fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
