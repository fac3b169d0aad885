/*
 * Hosts the app's five bottom-navigation tabs. Each tab has one fragment, created once in onCreate
 * and shown by hiding the others, so a tab keeps its state between visits. A badge view added to
 * the second tab shows the live count that Utils pushes through liveBadgeListener; the listener is
 * added in onCreate and removed in onDestroy. onCreate sends the user to the splash screen when
 * Utils.config is null, and starts casting only when the config enables it. Leaving with back
 * needs two presses within 2 seconds.
 */
package fiba.tv.livebasketball

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

import fiba.tv.livebasketball.fragments.FixturesFragment
import fiba.tv.livebasketball.fragments.HomeFragment
import fiba.tv.livebasketball.fragments.LiveFragment
import fiba.tv.livebasketball.fragments.MoreFragment
import fiba.tv.livebasketball.fragments.VideosFragment
import fiba.tv.livebasketball.utils.Casting

class MainActivity : AppCompatActivity() {

    val TAG: String = this::class.java.simpleName

    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * closes the activity.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Null until onCreate inflates the badge, so every use goes through a safe call.
     */
    private var liveBadge: View? = null
    private var liveBadgeText: TextView? = null
    lateinit var homeFragment: HomeFragment
    lateinit var liveFragment: LiveFragment
    lateinit var videosFragment: VideosFragment
    lateinit var fixturesFragment: FixturesFragment
    lateinit var moreFragment: MoreFragment
    private val tooltips = HashMap<Int, String>()
    private var lastTooltipIndex = -1
    private var bottomNavigationView: BottomNavigationView? = null
    // Utils.currentLive reports each new live count here; registered while this activity lives.
    private val liveBadgeListener = object : Utils.InterfaceRefreshLiveBadge {
        override fun refreshLiveBadge(numBadge: Int) = changeLiveBadge(numBadge)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkRotation(this)
        Utils.setUpSpace(window)
        setContentView(R.layout.activity_main)
        // Without a loaded configuration the app restarts from the splash screen and this activity
        // is finished.
        if (Utils.config == null) gotoSplash()
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorBlack)

        bottomNavigationView = findViewById(R.id.navigation)



        // Custom tab view with badge
            val v = bottomNavigationView?.findViewById<BottomNavigationItemView>(R.id.action_item2)
            // Inflated with attachToRoot false so it takes its layout params from the tab item;
            // the addView call below attaches it.
            liveBadge = LayoutInflater.from(this)
                    .inflate(R.layout.badge_tabbar, v, false)

            //initializing the views
            liveBadge?.visibility = View.GONE
            liveBadgeText = liveBadge?.findViewById(R.id.notificationsBadgeTextView)

            v?.addView(liveBadge)
        // Registered only after liveBadgeText is found, so the first callback already has a view
        // to write to.
        Utils.refreshLiveBadgeListener.add(liveBadgeListener)

        // The same instances are reused on every tab switch, which lets replaceFragment decide
        // between show and add through isAdded.
        homeFragment = HomeFragment.newInstance()
        liveFragment =  LiveFragment.newInstance()
        videosFragment =  VideosFragment.newInstance()
        fixturesFragment = FixturesFragment.newInstance()
        moreFragment =  MoreFragment.newInstance()
            // Reselecting Home or Live also scrolls its list to the top; returning true marks the
            // tapped item as selected.
            bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.action_item1 -> {
                        replaceFragment(homeFragment)
                        homeFragment.scrollOnTop()
                    }
                    R.id.action_item2 -> {
                        replaceFragment(liveFragment)
                        liveFragment.scrollOnTop()
                    }
                    R.id.action_item3 -> replaceFragment(videosFragment)
                    R.id.action_item4 -> replaceFragment(fixturesFragment)
                    R.id.action_item5 -> replaceFragment(moreFragment)
                }
                true
            }


        // The first screen uses replace, so the container starts with Home alone; later tabs are
        // added next to it and toggled with hide and show.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, homeFragment)
                .commit()

        // set default tab
        val selectedItem = bottomNavigationView!!.menu.getItem(0)
        selectedItem.isChecked = true

        Utils.loadStorage {
        }


        // A null config or settings object counts as casting disabled.
        if (Utils.config?.appSettings?.enableCast == true) {
            Casting.initCasting()
            Casting.initConnectCast(this)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.refreshLiveBadgeListener.remove(liveBadgeListener)
    }


    /**
     * Hides every other added fragment and shows or adds the target in one transaction. For
     * example, opening Videos for the first time hides Home and adds Videos, and going back to
     * Home hides Videos and shows Home without recreating it.
     */
    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        val fragments = supportFragmentManager.fragments
        for (frag in fragments) {
            if (frag != fragment) {
                if (frag.isAdded)
                    transaction.hide(frag)
            }
        }

        if (fragment.isAdded) { // if the fragment is already in container
            transaction.show(fragment)
        } else { // fragment needs to be added to frame container
            transaction.add(R.id.frame_layout, fragment)
        }

        transaction.commit()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkIntentNotification(intent)
    }

    fun checkIntentNotification(intent: Intent?) {
        intent!!.getBooleanExtra("notification", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }



    /**
     * Setting selectedItemId runs the same listener as a tap, so the shown fragment changes as
     * well.
     */
    fun changeTabMenu(itemId: Int) {
        bottomNavigationView!!.selectedItemId = itemId
    }


    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true
        Toast.makeText(this, getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show()

        // The reset means two presses more than 2 seconds apart each only show the toast.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)


    }



    fun logout() {
        Utils.showLoading(this, getString(R.string.more_logout_title))

        // The loading dialog is shown first, then the session is cleared and onboarding replaces
        // this task. The dialog is dismissed 1 second later.
        AuthHelpers.logout(this)
        gotoOnboarding()

        Handler().postDelayed({
         Utils.dismissLoading(this)
        }, 1000)
    }

    fun login() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivityForResult(intent, Utils.REQUEST_LOGIN)
    }


    /**
     * Example: 3 shows the badge with "3"; 0 or a negative count hides it, though the text is
     * still updated.
     */
    fun changeLiveBadge(numLive: Int) {
        liveBadgeText?.text = numLive.toString()
        if (numLive <= 0)  liveBadge?.visibility = View.GONE
        else  liveBadge?.visibility = View.VISIBLE
    }


    /**
     * Starts onboarding without animation and finishes this activity, so back does not return to
     * the tabs.
     */
    fun gotoOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

    fun gotoSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

}
