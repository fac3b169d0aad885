/*
 * Shows and plays one item, either a live fixture or an on-demand video or audio entry, in an
 * embedded Kaltura PlayerViewController, with an optional playlist and casting. onCreate reads the
 * intent extras to choose the mode and fills the matching header. It then settles ENTRY_ID and the
 * player configuration values, wires the buttons and casting, and calls getKeySession.
 * getKeySession asks InPlayer whether the logged-in user may access ENTRY_ID; on success it stores
 * the returned token in KS and calls startPlayer, which builds the player once from those fields.
 * Casting reads mediaURL and the same item fields, so it has something to send only after mediaURL
 * has been filled, while a successful login restarts the activity with the same extras and
 * orientation changes switch between fullscreen and the normal layout.
 */
package fiba.tv.livebasketball

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson
import com.kaltura.playersdk.KPPlayerConfig
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener
import com.sdk.inplayer.callback.InPlayerCallback
import com.sdk.inplayer.configuration.InPlayer
import com.sdk.inplayer.model.assets.InPlayerItem
import com.sdk.inplayer.model.assets.InPlayerItemAccess
import com.sdk.inplayer.model.error.InPlayerException
import fiba.tv.livebasketball.adapters.AnywhereSectionAdapter
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.FixtureElement
import fiba.tv.livebasketball.models.ItemData
import fiba.tv.livebasketball.models.Section
import fiba.tv.livebasketball.utils.Casting
import fiba.tv.livebasketball.utils.LinearLayoutManagerAccurateOffset
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.Locale

/**
 * Fields declared lateinit are usable only after findViews binds them, or, for btnBack and
 * castSessionManagerListener, after their setup in onCreate and initCasting; reading one earlier
 * throws UninitializedPropertyAccessException.
 */
class PlayerActivity : AppCompatActivity() {
    /**
     * Player endpoint; onCreate replaces it with appSettings.mpEndPoint when config provides one,
     * before getKeySession can lead to startPlayer reading it.
     */
    private var SERVICE_URL = "https://open.http.mp.streamamg.com"
    /**
     * Replaced by appSettings.partnerID in the same way; this fallback remains only when config or
     * that setting is null.
     */
    private var PARTNER_ID = "YOUR_PARTNER_ID"
    /**
     * Replaced in onCreate by UIConfigID_fixtures in live mode or UIConfigID otherwise, keeping
     * this value when the chosen setting is null.
     */
    private var UI_CONF_ID = "YOUR_UI_CONF_ID"
    /**
     * The one entry id used for the access check, the player configuration and the cast metadata;
     * onCreate overwrites it from the chosen fixture media or from itemData, and this default
     * stays when neither supplies one.
     */
    private var ENTRY_ID = "0_bdo3b1nx"
    /**
     * Token set by getKeySession from the access response; startPlayer passes it to the player
     * only when it is non-empty.
     */
    private var KS = ""

    /**
     * Added to the player configuration under izsession only when non-empty.
     */
    private var IZsession = ""


    /**
     * Fixture header, on-demand header and playlist container; onCreate shows one set according to
     * the mode, and toggleFullscreen hides or restores them.
     */
    lateinit var layoutFixture: RelativeLayout
    lateinit var layoutAnywhere: RelativeLayout
    lateinit var layoutPlaylist: RelativeLayout

    lateinit var imgTeam1: ImageView
    lateinit var imgTeam2: ImageView
    lateinit var txtTeam1: TextView
    lateinit var txtTeam2: TextView
    lateinit var txtFixtureLeague: TextView
    lateinit var imgLogoFixtureLeague: ImageView
    lateinit var txtVenue: TextView
    lateinit var txtTime: TextView
    lateinit var txtTitle: TextView
    lateinit var txtType: TextView
    lateinit var txtLeague: TextView
    lateinit var txtDuration: TextView
    lateinit var listItems: RecyclerView
    lateinit var imgLogoLeague: ImageView
    lateinit var imgThumb: ImageView

    /**
     * True only when no itemData was passed and a fixture was; it picks the UI config, the header
     * restored after fullscreen, the cast stream type and the cast start position.
     */
    var isLive = false

    /**
     * Filled from the intent extras in onCreate and written back by reloadActivity, so a reload
     * starts in the same mode with the same item.
     */
    var itemData: ItemData? = null
    var section: Section? = null
    var sectionTitle: String? = null
    var fixture: FixtureElement? = null
    var fixtureList: Fixture? = null

    /**
     * Cast session in use; set from the session manager in onResume and by the listener when a
     * session starts or resumes, and read by playCast.
     */
    private var castSession: CastSession? = null
    private lateinit var castSessionManagerListener: SessionManagerListener<CastSession>
    /**
     * Null unless casting is enabled and the Cast API is available; every use goes through a safe
     * call, so with casting off the listener calls in onResume and onPause are skipped, including
     * reading the lateinit listener.
     */
    private var sessionManager: SessionManager? = null

    /**
     * Null until startPlayer finds the player view; changePlayerLayout, toggleFullscreen, the
     * lifecycle methods and the casting code all guard on it.
     */
    var mPlayer: PlayerViewController? = null

    /**
     * Selects which mediaType a fixture's media must have: "video" when true, "audio" when false.
     */
    var isVideo = true
    /**
     * Read from the extras with a false default and written back by reloadActivity.
     */
    var autoPlay = false
    /**
     * Stream URL to cast; empty until assigned, and playCast refuses to cast while it is empty.
     */
    var mediaURL = ""

    /**
     * Layout params of the on-demand header, captured right after findViews.
     */
    lateinit var heightLayout: RelativeLayout.LayoutParams
    /**
     * Stays 0 until the post in onCreate runs after the first layout pass, since measuredHeight is
     * 0 before the view is measured.
     */
    var startImageHeight = 0

    val TAG = this::class.java.simpleName

    lateinit var btnBack: ImageButton

    /**
     * Order matters here: the window feature is requested before setContentView, views are bound
     * before any header is filled, config-derived values are settled before getKeySession, and
     * casting is set up before the access check starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature throws if called after the content view is set, so it must stay above
        // setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)

        Utils.checkRotation(this)
        // Phones may rotate to any sensor orientation; tablets keep whatever orientation was
        // already requested.
        if (!Utils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        Utils.setUpSpace(window)

        setContentView(R.layout.activity_player)

        findViews()

        // post defers the read until after layout; reading measuredHeight directly here would give
        // 0.
        heightLayout = layoutAnywhere.layoutParams as RelativeLayout.LayoutParams
        layoutAnywhere.post {
            startImageHeight = layoutAnywhere.measuredHeight
            Log.d(TAG, "HEIGHT: " + startImageHeight)
        }

        // The custom action bar view fills the bar and is centred; title, home and up are all
        // turned off so only actionbar_player shows.
        val lp: ActionBar.LayoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )

        lp.gravity = Gravity.CENTER

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)

        val inflater = LayoutInflater.from(this)
        val inflatedView: View = inflater.inflate(R.layout.actionbar_player, null)
        supportActionBar?.setCustomView(inflatedView, lp)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setBackgroundDrawable(null)

        btnBack = inflatedView.findViewById(R.id.btnBack)
        btnBack.setOnClickListener { goBack() }

        // Removes the toolbar's padding and content insets so the custom view reaches both edges;
        // the !! needs an action bar from the theme, otherwise this line throws.
        val parent = supportActionBar!!.customView.parent as Toolbar
        parent.setPadding(0, 0, 0, 0)
        parent.setContentInsetsAbsolute(0, 0)

        // reloadActivity sets this to false, so a reload after login has no slide transition.
        if (intent.getBooleanExtra("animation", false)) {
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        } else {
            overridePendingTransition(R.anim.nothing, R.anim.nothing)
        }

        // A missing key gives null for the serializable extras and for title; isVideo defaults to
        // true and autoPlay to false.
        if (intent?.extras != null) {
            itemData = intent.extras!!.getSerializable("itemData") as ItemData?
            section = intent.extras!!.getSerializable("section") as Section?
            sectionTitle = intent.extras!!.getString("title")
            fixture = intent.extras!!.getSerializable("fixture") as FixtureElement?
            fixtureList = intent.extras!!.getSerializable("fixtureList") as Fixture?
            isVideo = intent.extras!!.getBoolean("isVideo", true)
            autoPlay = intent.extras!!.getBoolean("autoPlay", false)
        }

        // itemData wins when both are present; with neither, isLive keeps its false default and
        // the on-demand branch runs with an empty header.
        if (itemData != null) {
            isLive = false
        } else if (fixture != null) {
            isLive = true
        }

        if (isLive) {
            UI_CONF_ID = Utils.config?.appSettings?.UIConfigID_fixtures ?: UI_CONF_ID
            if (fixture != null) {
                // Local non-null copy so the smart cast holds for the rest of the block; it
                // shadows the field.
                val fixture = fixture!!

                layoutFixture.visibility = View.VISIBLE
                layoutAnywhere.visibility = View.GONE
                layoutPlaylist.visibility = View.GONE
                listItems.visibility = View.GONE

                txtFixtureLeague.text = fixture.competition?.name

                val venue = fixture.stadium?.name
                // A venue named unknown in any letter case hides the venue row, e.g. "UNKNOWN"
                // lowercases to "unknown"; a null name hides it too.
                if (venue != null && venue.lowercase(Locale.getDefault()) != "unknown") {
                    txtVenue.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgVenue).visibility = View.VISIBLE
                    txtVenue.text = venue.uppercase(Locale.getDefault())
                } else {
                    txtVenue.visibility = View.GONE
                    findViewById<ImageView>(R.id.imgVenue).visibility = View.GONE
                }

                // In standard date patterns KK is the 0-11 hour, so a 14:30 start would read
                // 02.30PM; ZZZZZ gives the zone offset shown in brackets.
                val startDate = Utils.convertDate(fixture.startDate, "KK.mma")
                val endDate = Utils.convertDate(fixture.endDate, "KK.mma")
                val gmt = Utils.convertDate(fixture.startDate, "ZZZZZ")
                txtTime.text = "$startDate / $endDate GTM($gmt)"

                imgTeam1.loadUrl(applicationContext, fixture.homeTeam?.logo)
                imgTeam2.loadUrl(applicationContext, fixture.awayTeam?.logo)

                txtTeam1.text = fixture.homeTeam?.name
                txtTeam2.text = fixture.awayTeam?.name

                val competitionLogo = Utils.getCompetitionLogo(fixture.competition?.name)
                imgLogoFixtureLeague.loadUrl(applicationContext, competitionLogo)

                // Blur radius 50; the signature ties Glide's cache key to Utils.lastCacheTime, so
                // a cached blurred image is reused until that value changes.
                val multiTransformation = MultiTransformation(BlurTransformation(50))
                val requestOptions: RequestOptions =
                    RequestOptions.bitmapTransform(multiTransformation)
                        .signature(ObjectKey(Utils.lastCacheTime))

                if (!fixture.mediaData.isNullOrEmpty()) {
                    fixture.mediaData?.let { mediaDataList ->
                        // The thumbnail of every media checked is loaded until the wanted type is found
                        val media = mediaDataList.firstOrNull {
                            imgThumb.loadUrl(
                                applicationContext,
                                it.thumbnailUrl,
                                requestOptions
                            )
                            // Picks the first media whose type matches the mode, e.g. with isVideo
                            // false and types [video, audio] the second entry is chosen.
                            if (isVideo) it.mediaType == "video" else it.mediaType == "audio"
                        }
                        // With no media of the wanted type, or no entryId on it, ENTRY_ID keeps
                        // its previous value.
                        media?.entryId?.let {
                            ENTRY_ID = it
                        }
                    }
                }
            }
        } else {
            // On-demand mode uses the general UIConfigID, falling back to the current value.
            UI_CONF_ID = Utils.config?.appSettings?.UIConfigID ?: UI_CONF_ID

            // ENTRY_ID comes from the item's own media; when entryId is null the default stays.
            itemData?.let {
                it.mediaData?.entryId?.let {
                    ENTRY_ID = it
                }
            }

            layoutFixture.visibility = View.GONE
            layoutAnywhere.visibility = View.VISIBLE
            layoutPlaylist.visibility = View.VISIBLE
            listItems.visibility = View.VISIBLE

            // joinToString separates with ", ", so categories [News, Highlights] show as "News,
            // Highlights"; a missing duration is formatted as 0.
            if (itemData != null) {
                txtTitle.text = itemData?.metaData?.title
                txtType.text = itemData?.metaData?.category?.joinToString()
                txtLeague.text = itemData?.metaData?.competition?.joinToString()
                txtDuration.text = Utils.convertSecondsToHMmSs(
                    itemData?.metaData?.videoDuration ?: 0
                )

                val multiTransformation = MultiTransformation(BlurTransformation(50))
                val requestOptions: RequestOptions =
                    RequestOptions.bitmapTransform(multiTransformation)
                        .signature(ObjectKey(Utils.lastCacheTime))

                // The same blurred, cache-signed thumbnail as in live mode, here taken from the
                // item's media.
                imgThumb.loadUrl(
                    applicationContext,
                    itemData!!.mediaData.thumbnailUrl,
                    requestOptions
                )

                // Only the first competition supplies the league logo; an empty list leaves the
                // logo unset.
                itemData?.metaData?.competition?.let {
                    if (it.isNotEmpty()) {
                        val competitionLogo = Utils.getCompetitionLogo(it.first())
                        imgLogoLeague.loadUrl(applicationContext, competitionLogo)
                    }
                }
            }

            // Without a section there is no playlist, so both the list and its container are
            // hidden.
            if (section == null) {
                listItems.visibility = View.GONE
                layoutPlaylist.visibility = View.GONE
            } else {
                // Tapping another item replaces this activity with a player for it, with no
                // transition; tapping the one already playing, matched by id, only shows a toast.
                val adapter = AnywhereSectionAdapter(this, section!!, R.layout.list_item_favourite, section?.url, 290.toPx()) { i, dataAnywhere ->
                    if (dataAnywhere.id != itemData?.id) {
                        Utils.openVideo(this@PlayerActivity, dataAnywhere, section, sectionTitle, false)
                        finish()
                        overridePendingTransition(R.anim.nothing, R.anim.nothing)
                    } else {
                        Toast.makeText(this@PlayerActivity, getString(R.string.player_itemalreadyselected), Toast.LENGTH_SHORT).show()
                    }
                }

                listItems.layoutManager = LinearLayoutManagerAccurateOffset(this)
                listItems.post {
                    // Scroll the playlist to the item being played
                    val position = section?.itemData?.indexOfFirst { it.id == itemData?.id } ?: -1
                    // indexOfFirst gives -1 when the current item isn't in the section, and a null
                    // list maps to -1 too; either way no scroll happens.
                    if (position >= 0) {
                        listItems.scrollToPosition(position)
                    }
                }

                // The scroll posted above runs after this line returns, so the adapter is already
                // attached when scrollToPosition executes.
                listItems.adapter = adapter
                // The info header scrolls away with the playlist.
                listItems.post(AddScrollListenerTask(this, adapter))
            }
        }

        // Both values are settled here, before getKeySession, so startPlayer sees the configured
        // ones.
        SERVICE_URL = Utils.config?.appSettings?.mpEndPoint ?: SERVICE_URL
        PARTNER_ID = Utils.config?.appSettings?.partnerID ?: PARTNER_ID

        // REQUEST_LOGIN is matched in onActivityResult. Only RESULT_LOGIN_OK from the login screen
        // reloads this activity.
        findViewById<Button>(R.id.btnSignin).setOnClickListener {
            // The request code is also put in the extras, so the login screen can read it.
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("requestCode", Utils.REQUEST_LOGIN)
            startActivityForResult(intent, Utils.REQUEST_LOGIN)
        }

        // Retry reruns the whole access check from the start, including resetting the message
        // views.
        findViewById<Button>(R.id.btnRetry).setOnClickListener { getKeySession() }
        findViewById<ImageButton>(R.id.btnCastConnect).setOnClickListener(RokuButtonClickListener)
        findViewById<Button>(R.id.btnUpgrade).setOnClickListener { signup() }

        // Casting is set up before the access check, so the cast button and session manager exist
        // even when the user isn't logged in or access fails.
        initCastingCheck()

        getKeySession()
    }

    /**
     * Must run right after setContentView; imgVenue and the message views aren't stored here and
     * are looked up by id where they are used.
     */
    private fun findViews() {
        layoutFixture = findViewById(R.id.layoutFixture)
        layoutAnywhere = findViewById(R.id.layoutAnywhere)
        layoutPlaylist = findViewById(R.id.layoutPlaylist)

        imgTeam1 = findViewById(R.id.imgTeam1)
        imgTeam2 = findViewById(R.id.imgTeam2)
        txtTeam1 = findViewById(R.id.txtTeam1)
        txtTeam2 = findViewById(R.id.txtTeam2)
        txtFixtureLeague = findViewById(R.id.txtFixtureLeague)
        txtVenue = findViewById(R.id.txtVenue)
        txtTime = findViewById(R.id.txtTime)

        txtTitle = findViewById(R.id.txtTitle)
        txtType = findViewById(R.id.txtType)
        txtLeague = findViewById(R.id.txtLeague)
        txtDuration = findViewById(R.id.txtDuration)
        listItems = findViewById(R.id.listItems)
        imgThumb = findViewById(R.id.imgThumb)

        imgLogoFixtureLeague = findViewById(R.id.imgLogoFixtureLeague)
        imgLogoLeague = findViewById(R.id.imgLogoLeague)
    }

    /**
     * Only a login request that returns RESULT_LOGIN_OK reloads; any other code or result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            Utils.REQUEST_LOGIN -> when (resultCode) {
                Utils.RESULT_LOGIN_OK -> reloadActivity()
            }
        }
    }

    /**
     * Restarts with the same intent, writing the current fields back so the new instance picks the
     * same mode and item; null fields are not put, so whatever the intent already holds for them
     * remains.
     */
    private fun reloadActivity() {
        intent.putExtra("animation", false)
        if (itemData != null) {
            intent.putExtra("itemData", itemData)
        }
        if (section != null) {
            intent.putExtra("section", section)
        }
        intent.putExtra("title", sectionTitle)
        if (fixture != null) {
            intent.putExtra("fixture", fixture)
        }
        if (fixtureList != null) {
            intent.putExtra("fixtureList", fixtureList)
        }
        intent.putExtra("isVideo", isVideo)
        intent.putExtra("autoPlay", autoPlay)

        // finish comes before startActivity; the no-animation flag together with animation=false
        // means the reload shows no transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        finish()
        startActivity(intent)
    }

    /**
     * Opens the configured account-creation URL; nothing happens when config or createAccount is
     * null.
     */
    private fun signup() {
        if (Utils.config?.appSettings?.createAccount != null) {
            Utils.openURL(this, Utils.config?.appSettings?.createAccount!!, getString(R.string.player_signup))
        }
    }

    /**
     * Resets the message, sign-in, upgrade and retry views on each call, then either checks access
     * for ENTRY_ID when logged in or shows the sign-in prompt when logged out, in which case the
     * player isn't started.
     */
    private fun getKeySession() {
        findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.GONE
        findViewById<TextView>(R.id.txtMessage).text = getString(R.string.msg_ks_0)

        findViewById<LinearLayout>(R.id.signLayout).visibility = View.GONE
        findViewById<Button>(R.id.btnUpgrade).visibility = View.GONE
        findViewById<Button>(R.id.btnRetry).visibility = View.GONE
        // Captured because this inside the callback object refers to the callback, not the
        // activity.
        val act = this

        if (AuthHelpers.isLoggedIn(this)) {

            showLoading(true)

            // The loading bar stays until the callback runs; ENTRY_ID must already hold its final
            // value here.
            InPlayer.Assets.checkAccessForAsset(82480, ENTRY_ID, object :
                InPlayerCallback<InPlayerItemAccess, InPlayerException> {
                override fun done(data: InPlayerItemAccess, err: InPlayerException?) {
                    showLoading(false)
                    if (err == null) {
                        Log.d(TAG, "After getExternalAsset - checkAccessForAsset: " + data.itemEntity?.content?.javaClass?.simpleName)

                        // Two response shapes yield a token: typed content gives its token
                        // directly, and an untyped value is parsed from JSON into the same type
                        // with Gson. Any other shape leaves KS as it was, and startPlayer still
                        // runs.
                        if (data.itemEntity?.content is InPlayerItem.InPlayerAsset.StreamAMG) {
                            Log.d(TAG, "checkAccessForAsset - Token from StreamAMG format")
                            val content = (data.itemEntity?.content as InPlayerItem.InPlayerAsset.StreamAMG)
                            KS = content.token
                        } else if (data.itemEntity?.content is InPlayerItem.InPlayerAsset.UnkownType) {
                            Log.d(TAG, "checkAccessForAsset - Token from flat string value")
                            val value = (data.itemEntity?.content as InPlayerItem.InPlayerAsset.UnkownType).value
                            val tmp: InPlayerItem.InPlayerAsset.StreamAMG = Gson().fromJson(
                                value,
                                StreamAmgTypeToken().type
                            )
                            KS = tmp.token
                        }
                        // Runs on every successful check; startPlayer itself builds the player
                        // only once.
                        startPlayer()
                    } else {
                        // Error code 402 gets its own message and no retry button; any other error
                        // offers retry.
                        if (err.errorCode == 402) {
                            findViewById<TextView>(R.id.txtMessage).text = getString(R.string.msg_ks_1)
                            findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.VISIBLE

                            findViewById<LinearLayout>(R.id.layoutMessages).setBackgroundColor(ContextCompat.getColor(act, R.color.colorDarkGray))
                            findViewById<Button>(R.id.btnRetry).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.txtMessage).text = getString(R.string.msg_ks_error)
                            findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.VISIBLE

                            findViewById<LinearLayout>(R.id.layoutMessages).setBackgroundColor(ContextCompat.getColor(act, R.color.colorDarkGray))
                            findViewById<Button>(R.id.btnRetry).visibility = View.VISIBLE
                        }
                    }
                }
            })
        } else {
            // Logged out: the message bar and sign-in layout show, and no access check or player
            // start happens.
            findViewById<TextView>(R.id.txtMessage).text = getString(R.string.msg_ks_0)
            findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.layoutMessages).setBackgroundColor(ContextCompat.getColor(act, R.color.colorDarkGray))
            findViewById<LinearLayout>(R.id.signLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Casting starts only when appSettings.enableCast is exactly true; a null config or setting
     * leaves casting off.
     */
    fun initCastingCheck() {
        if (Utils.config?.appSettings?.enableCast == true) {
            initCasting()
        }
    }

    private fun initCasting() {
        // Builds the Roku/Fire TV picker and follows its connection changes.
        InitCastingTask(this).run()
        // Created before the availability check, so the listener exists whenever sessionManager is
        // set.
        castSessionManagerListener = generateSessionManagerListener()
        // sessionManager is set only when the Cast API is usable; otherwise it stays null and no
        // session callbacks are registered.
        if (isCastApiAvailable()) {
            val castContext = CastContext.getSharedInstance(this)
            sessionManager = castContext.sessionManager
            setUpCastIcon()
        }

        // Runs once, a second after setup; a device that connects later reaches changeRokuStatus
        // through the connection listener. The button's visibility uses the list as it is now.
        Handler().postDelayed({
            // Show the Roku state if a device is already connected
            if (Casting.getConnectedDevice() != null) {
                changeRokuStatus(true)
            }
        }, 1000L)
        if (Casting.getRokuDevices().isNotEmpty() == true) {
            findViewById<ImageButton>(R.id.btnCastConnect).visibility = View.VISIBLE
        } else {
            findViewById<ImageButton>(R.id.btnCastConnect).visibility = View.GONE
        }
    }

    /**
     * Returns false on TV devices, when Play Services doesn't report SUCCESS, or when
     * CastContext.getSharedInstance throws; the shared-instance call runs in every case, so an
     * exception there overrides an earlier true.
     */
    fun isCastApiAvailable(): Boolean {

        var available = !isDirectToTV()
        if (available) {
            available =
                (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
        }
        try {
            CastContext.getSharedInstance(this)
        } catch (e: Exception) {
            available = false
        }
        return available
    }

    /**
     * True when the device declares either the television or the leanback feature.
     */
    private fun isDirectToTV(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) || packageManager.hasSystemFeature(
            PackageManager.FEATURE_LEANBACK
        )
    }

    /**
     * Tints the cast icon with the connected or disconnected colour, then shows or hides the
     * casting screen named after the connected device; with no device the name is blank.
     */
    internal fun changeRokuStatus(status: Boolean) {
        val background =
            ContextCompat.getDrawable(this, R.drawable.ic_cast_fire)!!
        background.setColorFilter(
            ContextCompat.getColor(
                this,
                if (status) R.color.colorCastConnected else R.color.colorCastDisconnected
            ), PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageButton>(R.id.btnCastConnect).background = background

        val device = Casting.getConnectedDevice()
        showCastingScreen(status, device?.friendlyName)
    }

    /**
     * Only start, resume and end change anything. A started session loads the media and shows the
     * casting screen, a resumed one only records the session and shows the screen without loading,
     * and an ended one hides the screen.
     */
    private fun generateSessionManagerListener(): SessionManagerListener<CastSession> {
        return object : SessionManagerListener<CastSession> {
            override fun onSessionResuming(session: CastSession?, sessionId: String?) {}
            override fun onSessionStarted(session: CastSession?, sessionId: String?) {
                castSession = session
                playCast()
                showCastingScreen(true, session?.castDevice?.friendlyName)
            }

            override fun onSessionResumed(session: CastSession?, wasSuspended: Boolean) {
                castSession = session
                showCastingScreen(true, session?.castDevice?.friendlyName)
            }

            override fun onSessionSuspended(session: CastSession?, reason: Int) {}
            override fun onSessionResumeFailed(session: CastSession?, error: Int) {}
            override fun onSessionEnding(session: CastSession?) {}
            override fun onSessionEnded(session: CastSession?, error: Int) {
                showCastingScreen(false, session?.castDevice?.friendlyName)
            }

            override fun onSessionStartFailed(session: CastSession?, error: Int) {}
            override fun onSessionStarting(session: CastSession?) {}
        }
    }

    /**
     * Binds the layout's media route button and sets sessionManager again from the shared context,
     * the same value initCasting stored.
     */
    private fun setUpCastIcon() {
        val mediaRouteButton = findViewById<MediaRouteButton>(R.id.media_route_button)
        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
        val castContext = CastContext.getSharedInstance(this)
        sessionManager = castContext.sessionManager
    }

    /**
     * The menu is always inflated and shown; the cast item is wired only when the Cast API is
     * available.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.chromecast_menu, menu)

        if (isCastApiAvailable()) {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.cast_menu_item)
        }
        return true
    }

    /**
     * Needs a cast session and a non-empty mediaURL; each missing prerequisite shows a toast and
     * nothing is sent.
     */
    private fun playCast() {
        val sess = castSession ?: run {
            Toast.makeText(this, "Connect to Chromecast first", Toast.LENGTH_SHORT).show()
            return
        }

        if (mediaURL.isNotEmpty()) {
            // On-demand casting resumes from the local player's current position, or 0 without a
            // player; live content is sent with Long.MAX_VALUE as the position instead.
            var currentPos: Long = (mPlayer?.mediaControl?.currentPosition ?: 0).toLong()
            if (isLive) {
                currentPos = Long.MAX_VALUE
            }

            // The true argument starts playback on the receiver at once.
            sess.remoteMediaClient.load(buildMediaInfo(), true, currentPos)
                .setResultCallback(PlayCastResultCallback)
            Log.d(TAG, "Chromecast Media URL: $mediaURL")
        } else {
            Toast.makeText(this, "Content not loaded", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Takes title, subtitle, duration and thumbnail from itemData when present, otherwise from the
     * fixture; a fixture sends duration 0, and with neither only the URL and entry id carry
     * values.
     */
    private fun buildMediaInfo(): MediaInfo {
        var title: String? = ""
        var subTitle = ""
        var duration = 0L

        val thumbnailUrl: String?
        if (itemData != null) {
            title = itemData?.metaData?.title ?: ""
            subTitle = itemData?.metaData?.body ?: ""
            duration = itemData?.metaData?.videoDuration ?: 0L
            thumbnailUrl = itemData?.mediaData?.thumbnailUrl
        } else if (fixture != null) {
            title = fixture!!.name
            subTitle = fixture?.competition?.name ?: ""
            // A null mediaData gives an empty thumbnail, but a present list must be non-empty,
            // since first() throws on an empty one.
            thumbnailUrl = fixture?.mediaData?.first()?.thumbnailUrl ?: ""
        } else {
            thumbnailUrl = ""
        }

        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title)
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle)

        // An image is added only for a non-empty URL.
        if (!thumbnailUrl.isNullOrEmpty()) {
            movieMetadata.addImage(WebImage(Uri.parse(thumbnailUrl)))
        }
        // The entry id travels with the metadata under the custom key entryid.
        movieMetadata.putString("entryid", ENTRY_ID)

        // Live fixtures are sent as a live stream and items as buffered; the content type is the
        // HLS playlist MIME type.
        return MediaInfo.Builder(mediaURL).setStreamType(if (isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/x-mpegURL")
            .setMetadata(movieMetadata).setStreamDuration(duration).build()
    }

    /**
     * Connected: the thumbnail and the message bar with the casting label show, and the local
     * player is paused one second later. Disconnected: all three are hidden, and local playback is
     * not resumed here.
     */
    private fun showCastingScreen(status: Boolean, name: String?) {
        if (status) {
           imgThumb.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.VISIBLE
            // 0 is a fully transparent colour, so only the text shows over the thumbnail.
            findViewById<LinearLayout>(R.id.layoutMessages).setBackgroundColor(0)
            findViewById<TextView>(R.id.txtMessage).text =
                "${getString(R.string.casting_to)} ${name ?: ""}"
            findViewById<TextView>(R.id.txtMessage).visibility = View.VISIBLE

            Handler().postDelayed({
                mPlayer?.mediaControl?.pause()
            }, 1000)
        } else {
            imgThumb.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutMessages).visibility = View.GONE
            findViewById<TextView>(R.id.txtMessage).visibility = View.GONE
        }
    }

    /**
     * Showing is immediate; hiding waits one second.
     */
    private fun showLoading(status: Boolean) {
        if (status) {
            findViewById<ProgressBar>(R.id.barLoading).visibility = View.VISIBLE
        } else {
            Handler().postDelayed({
                findViewById<ProgressBar>(R.id.barLoading).visibility = View.GONE
            }, 1000)

        }
    }

    /**
     * Builds the player only once: later calls, such as a retry after a successful check, find
     * mPlayer set and return. loadPlayerIntoActivity runs before the configuration, and
     * initWithConfiguration before the listeners are attached.
     */
    private fun startPlayer() {
        if (mPlayer == null) {
            mPlayer = findViewById<PlayerViewController>(R.id.player)

            if (mPlayer != null) {
                mPlayer?.loadPlayerIntoActivity(this)

                val playerConfiguration =
                    KPPlayerConfig(
                        SERVICE_URL,
                        UI_CONF_ID,
                        PARTNER_ID
                    )
                playerConfiguration.setEntryId(ENTRY_ID)
                // Without a token the player is configured with no KS at all.
                if (KS.isNotEmpty()) {
                    playerConfiguration.setKS(KS)
                }

                if (IZsession.isNotEmpty()) {
                    playerConfiguration.addConfig("izsession", IZsession)
                }

                // Fixed settings go in first; configured flashvars are added after them, and
                // entries with a null key are skipped.
                playerConfiguration.addConfig("fullScreenBtn.plugin", "true")
                playerConfiguration.addConfig("chromecast.receiverLogo", "true")
                playerConfiguration.addConfig("unMuteOverlayButton.plugin", "false")

                Utils.config?.playerSettings?.flashvars?.let {
                    for (flashvar in it) {
                        flashvar.key?.let {
                            playerConfiguration.addConfig(flashvar.key, flashvar.value)
                        }
                    }
                }

                mPlayer?.initWithConfiguration(playerConfiguration)

                mPlayer?.setOnKPErrorEventListener { player, error ->
                    Log.d(TAG, "Error Player: ${error.errorMsg}")
                }

                // Playhead updates are not used
                mPlayer?.setOnKPPlayheadUpdateEventListener(PlayheadUpdateListener)

                mPlayer?.setOnKPFullScreenToggledEventListener(object :
                    KPFullScreenToggledEventListener {
                    override fun onKPlayerFullScreenToggled(
                        playerViewController: PlayerViewController,
                        isFullscreen: Boolean
                    ) {
                        // Flips the requested orientation on each toggle: portrait asks for sensor
                        // landscape, anything else for sensor portrait.
                        val orientation = resources.configuration.orientation
                        this@PlayerActivity.requestedOrientation =
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                })

                // LOADED hands the stream URL to casting; READY autoplays; ENDED moves on when the
                // autoplay switch is on.
                mPlayer?.setOnKPStateChangedEventListener(PlayerStateListener(this))

                // If the activity starts in landscape, the player goes fullscreen at once instead
                // of waiting for a rotation.
                val orientation = resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toggleFullscreen(true)
                    changePlayerLayout(Configuration.ORIENTATION_LANDSCAPE)
                }

                // The thumbnail is hidden once the player is set up; showCastingScreen brings it
                // back while casting.
                imgThumb.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the item right after the current one in the section, matched by id, and finishes this
     * activity. Example: items [a, b, c] while b plays opens c; while c plays, or when the current
     * id isn't in the list, the loop ends and nothing happens.
     */
    internal fun playNextVideo() {
        if (section != null) {
            var found = false
            section?.itemData?.let {
                for (data in it) {
                    if (found) {
                        Utils.openVideo(
                            this@PlayerActivity,
                            data,
                            section,
                            sectionTitle,
                            false,
                            true
                        )
                        finish()
                        overridePendingTransition(R.anim.nothing, R.anim.nothing)
                        break
                    }
                    if (data.id == itemData?.id) {
                        found = true
                    }
                }
            }
        }
    }

    /**
     * The new orientation is passed on to changePlayerLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        changePlayerLayout(orientation)
    }

    private fun changePlayerLayout(orientation: Int) {
        // Does nothing until startPlayer has created the player. Otherwise the player is resized and
        // fullscreen toggled 100 ms later.
        if (mPlayer == null) return
        Handler().postDelayed(ChangePlayerLayoutTask(this, orientation), 100)
    }

    /**
     * On: hides every info layout, the top layout and the action bar, requests immersive sticky
     * fullscreen and tells the player via onOpenFullScreen. Off: restores only the header for the
     * current mode and notifies the player via onCloseFullScreen.
     */
    internal fun toggleFullscreen(status: Boolean) {
        if (status) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            layoutFixture.visibility = View.GONE
            layoutAnywhere.visibility = View.GONE
            listItems.visibility = View.GONE
            layoutPlaylist.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.topLayout).visibility = View.GONE

            mPlayer?.sendNotification("onOpenFullScreen", null)

            Utils.setUpFullscreen(window)

            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
        } else {
            if (isLive) {
                layoutFixture.visibility = View.VISIBLE
            } else {
                layoutAnywhere.visibility = View.VISIBLE
            }
            // The playlist returns only in on-demand mode and only when a section or fixtureList
            // was passed; a live fixture gets just its header back.
            if ((section != null || fixtureList != null) && !isLive) {
                listItems.visibility = View.VISIBLE
                layoutPlaylist.visibility = View.VISIBLE
            }
            findViewById<RelativeLayout>(R.id.topLayout).visibility = View.VISIBLE
            mPlayer?.sendNotification("onCloseFullScreen", null)

            Utils.setUpSpace(window)

            if (supportActionBar != null) {
                supportActionBar ?.show()
            }

        }
    }

    /**
     * Pauses playback if it is running, then removes the player, all before super.onDestroy.
     */
    override fun onDestroy() {
        mPlayer?.let {
            if (it.mediaControl != null && it.mediaControl.isPlaying) {
                it.mediaControl.pause()
            }
            it.removePlayer()
        }
        super.onDestroy()
    }

    /**
     * Releases the player, and the cast listener is removed so callbacks stop while paused;
     * onResume adds it back.
     */
    override fun onPause() {
        mPlayer?.releaseAndSavePosition(false)
        sessionManager?.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)

        super.onPause()
    }

    /**
     * Mirrors onPause: resumes the player, re-applies landscape fullscreen, and re-reads the
     * current cast session before registering the listener, so playCast knows a session started
     * while paused.
     */
    override fun onResume() {
        mPlayer?.resumePlayer( )

        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleFullscreen(true)
            changePlayerLayout(Configuration.ORIENTATION_LANDSCAPE)
        }

        castSession = sessionManager?.currentCastSession
        sessionManager?.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)

        super.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super handles the back press first; goBack then sets the exit transition.
        super.onBackPressed()
        goBack()
    }

    /**
     * Used by the back button and the back press; closes with the exit animation pair.
     */
    private fun goBack() {
        finish()
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out)
    }
}
