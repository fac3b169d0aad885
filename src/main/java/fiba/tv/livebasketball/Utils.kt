/*
 * Holds process-wide state and helper routines for a video app: the downloaded Config, the
 * live-fixture count, favourites, filters and one shared loading dialog. Screens read config to
 * find section URLs, poll live fixtures, show the store-update dialog and open PlayerActivity or
 * WebActivity with extras. Date helpers parse server timestamps as UTC and format them in the
 * device zone, while preference helpers keep flags and strings in one private SharedPreferences
 * file. Favourites round-trip as JSON to Firebase Storage under a per-device path, and both load
 * and save call initStorage first when needed. Assigning currentLive notifies every registered
 * badge listener. Extensions at the end convert display units, load images through Glide and add
 * RecyclerView dividers.
 */
package fiba.tv.livebasketball

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.github.javiersantos.appupdater.AppUpdater
import com.github.javiersantos.appupdater.enums.Display
import com.github.javiersantos.appupdater.enums.UpdateFrom
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import fiba.tv.livebasketball.models.CategoryFilter
import fiba.tv.livebasketball.models.Config
import fiba.tv.livebasketball.models.Fixture
import fiba.tv.livebasketball.models.FixtureElement
import fiba.tv.livebasketball.models.ItemData
import fiba.tv.livebasketball.models.Section
import fiba.tv.livebasketball.models.SingleFilter
import fiba.tv.livebasketball.utils.AlarmReceiver

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlin.properties.Delegates

/**
 * A Kotlin object is a single instance, so every var below is shared by all screens for the life
 * of the process.
 */
object Utils {
    private val TAG = Utils::class.java.simpleName

    const val PATH_FIREBASE_STORAGE = "gs://app-storage.example"
    const val INPLAYER_CLIENTID = "YOUR_INPLAYER_CLIENT_ID"
    const val ASSETID_KS = 82480

    /**
     * Reset to 0 by checkUpdate when the configured limit is below 92; otherwise checkUpdate sets
     * it just before starting the dialog.
     */
    var update = 0

    /**
     * While null, checkUpdate returns at once and the section lookups in manageFixturesPolling and
     * getSearchUrl yield an empty URL.
     */
    var config: Config? = null
    var updateFixture = false
    private var progressDialog: ProgressDialog? = null
    /**
     * The observer runs on every assignment, even when the value is unchanged, and on the thread
     * that assigns. manageFixturesPolling therefore notifies listeners twice: once with 0, then
     * with the fetched count.
     */
    var currentLive: Int by Delegates.observable(0, { property, oldValue, newValue ->
        refreshLiveBadgeListener.forEach {
            it.refreshLiveBadge(currentLive)
        }
    })

    /**
     * Filled by loadStorage from the downloaded JSON and uploaded whole by saveStorage.
     */
    var listPreferites: ArrayList<ItemData> ? = java.util.ArrayList()
    var categoryFilters : List<CategoryFilter>? = null

    /**
     * Used by loadUrl as the Glide cache signature, so giving it a new value makes Glide treat
     * each URL as a new image and load it again.
     */
    var lastCacheTime: Long = 0

    const val kTextSearch = "text_search"
    const val kLoginError = "login_error"
    const val kCastError = "cast_error"
    const val kNoInternetConnection = "no_internet_connection"
    const val kDownloadAppSettingsOK = "download_app_settings_ok"
    const val kDownloadAppSettingsError = "download_app_settings_error"
    const val kGetKSOK = "get_ks_ok"
    const val kGetKSGeneralError = "get_ks_failed"
    const val kGetKSError = "get_ks_error"
    const val kDidOptToRate = "did_opt_to_rate"
    const val kDidOptToRemindLater = "did_opt_to_remind_later"
    const val kDidDeclineToRateUsAlert = "did_decline_to_rate_us_alert"
    const val kDidDisplayRateUsAlert = "did_display_rate_us_alert"
    const val kConfigVersion = "config_version"


    const val REQUEST_LOGIN = 1
    const val REQUEST_OPEN_LIVE = 2
    const val REQUEST_OPEN_ANYWHERE = 3
    const val REQUEST_OPEN_BOXSET = 4
    const val REQUEST_ACCOUNT_MANAGER_LOGIN = 5

    const val RESULT_LOGIN_OK = 11

    const val MAX_CONFIG_RETRY = 3

    const val PREFS_NAME = "shared_prefs"

    /**
     * A null context counts as a phone.
     */
    fun isTablet(context: Context?): Boolean {
        return context?.resources?.getBoolean(R.bool.isTablet) ?: false
    }

    fun checkRotation(activity: Activity?) {
        // Devices where the resource boolean is true follow the sensor; all others are locked to
        // portrait.
        activity?.requestedOrientation = if (isTablet(activity)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun setFullSpace(window: Window) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor, so content can
        // draw behind the system bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    fun setUpSpace(window: Window) {
        // Antes da Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Barra de estado translúcida
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out under the status bar while keeping
        // insets fixed when the bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decor = window.decorView
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Lolipop e superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, the translucent flag set for KitKat is cleared and a
            // transparent status bar colour is used instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun setUpFullscreen(window: Window) {
        // Hides both the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // for a moment, and they hide again without an app callback.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    fun setLanguage(context: Context?, language_code: String) {
        context?.let {
            val res: Resources = it.resources
            val dm: DisplayMetrics = res.displayMetrics
            val conf: Configuration = res.configuration
            // The code is lowercased before building the Locale, so "PT" and "pt" both give the
            // same locale. Only this Resources instance is updated.
            conf.setLocale(Locale(language_code.toLowerCase()))
            res.updateConfiguration(conf, dm)
        }
    }

    fun getAppLanguages(context: Context?): List<Locale> {
        val languages: ArrayList<Locale> = ArrayList()
        // Only a non-empty list acts as a cache, so a call made with a null context, which yields
        // an empty list, is computed again on the next call.
        if (appLanguages.isNotEmpty()) {
            return appLanguages
        } else {
            val locales = Locale.getAvailableLocales()
            context?.let {
                for (locale in locales) {
                    // Reads R.string.language_code under each installed locale. A locale with no
                    // translation falls back to the default resource, so hundreds of locales
                    // collapse to the few distinct codes the app defines.
                    val strLanguage =
                            getLocaleStringResource(locale, R.string.language_code, context)
                    // Locale.equals compares language, country and variant, so each code is added
                    // once.
                    if (languages.contains(Locale(strLanguage)).not()){
                        languages.add(Locale(strLanguage))
                    }

                }
            }
            appLanguages = languages
            return appLanguages
        }
    }

    fun getLocaleStringResource(
            requestedLocale: Locale,
            resourceId: Int,
            context: Context
    ): String {
        val result: String
        // From API 17, a copied Configuration and a new configuration context are used, so the
        // shared Resources is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val config = Configuration(context.resources.configuration)
            config.setLocale(requestedLocale)
            result = context.createConfigurationContext(config).getText(resourceId).toString()
        } else {
            val resources = context.resources
            val conf = resources.configuration
            // Before API 17, the shared configuration is switched to the requested locale, read,
            // and switched back. In between, any other reader of these Resources sees the
            // requested locale.
            val savedLocale = conf.locale
            conf.locale = requestedLocale
            resources.updateConfiguration(conf, null)

            result = resources.getString(resourceId)
            conf.locale = savedLocale
            resources.updateConfiguration(conf, null)
        }
        return result
    }

    fun convertSecondsToHMmSs(seconds: Long): String {
        // Hours wrap at 24. Example: 90061 s gives s = 1, m = 1501 % 60 = 1, h = 25 % 24 = 1, so
        // the result is "1:01:01".
        val s = seconds % 60
        val m = seconds / 60 % 60
        val h = seconds / (60 * 60) % 24
        return String.format("%d:%02d:%02d", h, m, s)
    }

    fun showAlert(context: Context?, title: String, message: String){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog = builder.create()

        // The dialog is shown only when the context is an Activity that is not finishing; any
        // other non-null context fails the cast. The button colour is set after show() because
        // getButton returns null until the dialog is shown.
        if(context != null && (context as Activity).isFinishing.not()){
            alertDialog.show()
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        }
    }

    fun showAlert(context: Context?, title: String, message: String, completion: (Boolean) -> Unit){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            // completion runs only on an OK tap. It is not called if the dialog is never shown or
            // is dismissed with Back.
            completion(true)
        }

        val alertDialog = builder.create()

        if(context != null && (context as Activity).isFinishing.not()){
            alertDialog.show()
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        }
    }

    fun showLoading(context: Context, message: String){
        Log.d(TAG, "showLoading: $message")
        (context as Activity).runOnUiThread {
            // Only one dialog is tracked. A dialog already showing is dismissed first, so it is
            // not left on screen without a reference.
            progressDialog?.dismiss()
            // The arguments are an empty title, indeterminate true and cancelable false, so the
            // user cannot close it; only dismissLoading can.
            progressDialog = ProgressDialog.show(context, "", message, true, false)
        }
    }

    fun dismissLoading(context: Context){
        (context as Activity).runOnUiThread {
            // If the activity is finishing, dismiss is skipped, but the reference is still cleared
            // so the next showLoading starts fresh.
            if (!context.isFinishing) {
                progressDialog?.dismiss()
            }
            progressDialog = null
        }
    }

    fun checkUpdate(activity: Activity) {
        var strForceUpdate: String? = null
        // Missing settings, or a missing limit (checked below), means no update check at all.
        if (config?.appSettings == null)
            return

        config?.appSettings?.update_version_limit_android?.let {
            strForceUpdate = it
        }

        if (strForceUpdate == null){
            return
        }

        try{
            // If the limit parses below 92, no dialog is shown. Example: "90" gives 92 > 90, so
            // update is 0; "95" gives 92 > 95 false, so the check continues. A non-numeric limit
            // throws NumberFormatException and the method returns without changing update.
            if (92 > (config!!.appSettings.update_version_limit_android?.toInt() ?: "91".toInt())) {
                update = 0
                return
            }
        }catch (e: NumberFormatException){
            return
        }

        // A null update_android becomes 0 and follows the forced path: the forced title and body
        // are used, and Cancel finishes the activity.
        val updateType = config!!.appSettings.update_android ?: 0
        val update_title = if (updateType == 1) config!!.appSettings.update_title else
            config!!.appSettings.force_update_title
        val update_body = if (updateType == 1) config!!.appSettings.update_body else
            config!!.appSettings.force_update_body

        var strUpdateTitle = ""
        var strUpdateBody = ""

        // English is the fallback when no language is reported.
        var language = Locale.getDefault().language
        if (language == null) {
            language = "en"
        }

        //default
        update_title?.get("en")?.let {
            strUpdateTitle = it
        }

        update_body?.get("en")?.let {
            strUpdateBody = it
        }

        // The device language replaces the English text only where that language's key exists.
        // Example: with "pt" missing from the map, the English title stays.
        if (language != "en") {
            update_title?.get(language)?.let {
                strUpdateTitle = it
            }

            update_body?.get(language)?.let {
                strUpdateBody = it
            }
        }

        // Because the dialog is not cancelable, the user must choose one of the two buttons.
        val appUpdater = AppUpdater(activity)
                .setDisplay(Display.DIALOG)
                .setCancelable(false)
                .setTitleOnUpdateAvailable(strUpdateTitle)
                .setContentOnUpdateAvailable(strUpdateBody)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .setButtonDismiss(activity.getString(R.string.cancel))
                .setButtonDismissClickListener { dialog, _ ->
                    if (updateType == 1) dialog.dismiss() else activity.finish()
                }
                .setButtonUpdateClickListener { _, _ ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                    // For a forced update, the activity also finishes after the store is opened,
                    // so the app cannot be used past this point.
                    if (updateType != 1) activity.finish()
                }

        // 1 is the optional update, 2 the forced one (SplashActivity then stops); the dialog starts
        // only when update is above zero.
        update = if (updateType == 1) 1 else 2
        if (update > 0)
            appUpdater.start()

    }

    fun manageFixturesPolling(){
        val url = config?.appSettings?.let {
            // A null config or list, or no section of type "live", yields "".
            it.appSections?.firstOrNull {
                it.type == "live" }?.allFixturesURL
        } ?: ""
        // Reset before the request so the badge shows 0 until a response arrives. With no live URL
        // it stays 0.
        Utils.currentLive = 0
        if (url.isNotEmpty()) {
            // The badge count is the number of fixtures returned. A null response or list gives 0.
            ApiService.getFixtures(url) { fixtures ->
                currentLive = fixtures?.fixtures?.size ?: 0
            }
        }
    }

    fun openFixture(context: Context?, fixture: FixtureElement?, fixturelist: Fixture?, playerScreen: Boolean, isLive : Boolean){
        var isVideo = true
        fixture?.let{ fixture ->
            fixture.mediaData?.also { mediaData ->
                if (mediaData.isNotEmpty()){
                    // Video wins over audio. Example: types [audio, video] give true, [audio]
                    // alone gives false, and [image] gives true. A null or empty list keeps the
                    // default true.
                    isVideo = if (mediaData.filter{it.mediaType == "video"}.isNotEmpty()){
                        true
                    } else if (mediaData.filter{it.mediaType == "audio"}.isNotEmpty()) {
                        false
                    } else {
                        true
                    }
                }
            }
            // A null fixture opens nothing.
            openFixture(context, fixture, fixturelist, playerScreen, isLive, isVideo, true)
        }
    }

    fun openFixture(context: Context?, fixture: FixtureElement?, fixturelist: Fixture?, playerScreen: Boolean, isLive : Boolean, isVideo : Boolean){
        openFixture(context, fixture, fixturelist, playerScreen, isLive, isVideo, true)
    }

    private fun openFixture(context: Context?, fixture: FixtureElement?, fixturelist: Fixture?, playerScreen: Boolean, isLive : Boolean, isVideo : Boolean, animation: Boolean){
        fixture?.let{fixture ->
            context?.let {
                // Both branches start PlayerActivity with the same extras and REQUEST_OPEN_LIVE.
                // The context must be an AppCompatActivity, or the cast throws.
                if (playerScreen && isLive) {
                    val postIntent = Intent(context, PlayerActivity::class.java)
                    postIntent.putExtra("fixture", fixture)
                    postIntent.putExtra("fixtureList", fixturelist)
                    postIntent.putExtra("isLive", isLive)
                    postIntent.putExtra("isVideo", isVideo)
                    postIntent.putExtra("animation", animation)
                    // SINGLE_TOP reuses a PlayerActivity already at the top of the task, which
                    // then gets the extras through onNewIntent.
                    postIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    (context as AppCompatActivity).startActivityForResult(postIntent, REQUEST_OPEN_LIVE)

                } else {
                    val postIntent = Intent(context, PlayerActivity::class.java)
                    postIntent.putExtra("fixture", fixture)
                    postIntent.putExtra("fixtureList", fixturelist)
                    postIntent.putExtra("isLive", isLive)
                    postIntent.putExtra("isVideo", isVideo)
                    postIntent.putExtra("animation", animation)
                    postIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    (context as AppCompatActivity).startActivityForResult(postIntent, REQUEST_OPEN_LIVE)
                }
            }
        }
    }

    fun openVideo(context: Context?, itemData: ItemData?, section: Section?, sectionTitle: String){
        openVideo(context, itemData, section, sectionTitle, true)
    }

    fun openVideo(context: Context?, itemData: ItemData?, section: Section?){
        openVideo(context, itemData, section, null, true)
    }

    fun openVideo(context: Context?, itemData: ItemData?, section: Section?, sectionTitle: String?, animation: Boolean, autoPlay: Boolean = false){
        itemData?.let{itemData ->
            context?.let {
                // An explicit sectionTitle takes precedence, then the section's name, then an
                // empty title.
                val title = sectionTitle ?: (section?.name ?: "")
                val postIntent = Intent(context, PlayerActivity::class.java)
                postIntent.putExtra("itemData", itemData)
                postIntent.putExtra("section", section)
                postIntent.putExtra("title", title)
                postIntent.putExtra("animation", animation)
                postIntent.putExtra("autoPlay", autoPlay)
                postIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                (context as AppCompatActivity).startActivityForResult(postIntent, REQUEST_OPEN_ANYWHERE)

            }
        }
    }

    /**
     * Returns the searchURL of the first section of type "videos", or "" when there is no config
     * or no such section.
     */
    fun getSearchUrl() : String{
        val url = config?.appSettings?.let {
            it.appSections?.firstOrNull {
                it.type == "videos" }?.searchURL
        } ?: ""

        return url
    }


    fun getDateFromString(strDate: String?): Date? {
        return getDateFromString(strDate, "yyyy-MM-dd'T'HH:mm:ss")
    }


    fun getDateFromString(strDate: String?, inputFormat: String): Date? {


        // The pattern is parsed as UTC with the default locale. A null or unparseable string
        // returns null.
        val sdfInput = SimpleDateFormat(inputFormat)
        sdfInput.timeZone = TimeZone.getTimeZone("UTC")

        var convertedDate: Date? = null
        try {
            if (strDate != null) {
                convertedDate = sdfInput.parse(strDate)
            }

        } catch (e: ParseException) {

        }

        return convertedDate

    }

    fun checkFutureDate(inputData: String?): Boolean {
        var time: Long = 0

        val dateTime = getDateFromString(inputData)

        dateTime?.let{
            time = dateTime.time
        }

        // A null or unparseable date leaves time at 0, which is never in the future, so the result
        // is false.
        return (time > System.currentTimeMillis())
    }

    fun convertDate(inputData: String?, outputFormat: String): String {
        return this.convertDate(inputData, "yyyy-MM-dd'T'HH:mm:ss", outputFormat)
    }

    fun convertDate(inputData: String?, inputFormat: String, outputFormat: String): String {

        // The input is read as UTC and printed in the device's zone. Example: 18:00 in the input
        // prints as 20:00 on a device two hours ahead. Null or unparseable input yields an empty
        // string.
        val sdfInput = SimpleDateFormat(inputFormat)
        sdfInput.timeZone = TimeZone.getTimeZone("UTC")

        val sdfOutput = SimpleDateFormat(outputFormat)
        val cal = Calendar.getInstance()
        sdfOutput.timeZone = cal.timeZone

        var convertedDate: Date
        var finalDate = ""

        inputData?.let{
            try {
                convertedDate = sdfInput.parse(inputData)
                finalDate = sdfOutput.format(convertedDate)
            } catch (e: ParseException) {

            }
        }

        return finalDate
    }

    /**
     * Parses as UTC into a Date, which is an instant with no zone. Null or unparseable input
     * returns null.
     */
    fun convertStringToDate(inputData: String?, inputFormat: String = "yyyy-MM-dd'T'HH:mm:ss"): Date? {

        val sdfInput = SimpleDateFormat(inputFormat)
        sdfInput.timeZone = TimeZone.getTimeZone("UTC")

        val sdfOutput = SimpleDateFormat(inputFormat)
        val cal = Calendar.getInstance()
        sdfOutput.timeZone = cal.timeZone

        var convertedDate: Date
        var finalDate : Date? = null

        inputData?.let{
            try {
                convertedDate = sdfInput.parse(inputData)
                finalDate = convertedDate
            } catch (e: ParseException) {

            }
        }

        return finalDate
    }

    fun convertDateToMillis(inputData: String?) : Long {
        val dateTime = getDateFromString(inputData)
        // Null or unparseable input gives 0, which scheduleNotification treats as having no start
        // time.
        return dateTime?.time ?: 0

    }

    fun openURL(activity: Activity, url: String, title: String){
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }


    fun sendEmail(context: Context, email : String, subject : String, body : String, title : String){
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$email")
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        // Only apps that accept mailto SENDTO are offered. If there is none, a toast is shown
        // instead of throwing ActivityNotFoundException.
        if(intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(intent, title))
        } else {
            Toast.makeText(context, context.getString(R.string.email_noapp), Toast.LENGTH_LONG).show()
        }
    }


    fun saveNotifications(context: Context?, active: Boolean){
        context?.let{
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            // commit() writes synchronously, unlike the apply() calls elsewhere, so the flag is on
            // disk before channel handling runs.
            editor?.putBoolean("notifications", active)?.commit()
        }
        //criar ou apagar canal de notificações
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channelId = context?.getString(R.string.default_notification_channel_id)
            val name = context?.getString(R.string.default_notification_channel_name)
            val notificationManager = context?.let{
                context.getSystemService(NotificationManager::class.java)
            }
            if (active){
                // IMPORTANCE_LOW channels post without sound. Creating a channel that already
                // exists with the same id does not duplicate it.
                val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
                notificationManager?.createNotificationChannel(channel)
            } else {
                // Turning notifications off removes the channel from the system settings entirely.
                notificationManager?.deleteNotificationChannel(channelId)
            }

        }

    }

    fun loadNotifications(context: Context?) : Boolean {
        context?.let {
            val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getBoolean("notifications", false)
        } ?: kotlin.run{
            return false
        }

    }

    fun alreadyAskNotifications(context: Context?) : Boolean {
        context?.let {
            val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // True once saveNotifications has stored any value, whether on or off, so it tells
            // whether the choice was ever made.
            return prefs.contains("notifications")
        } ?: kotlin.run{
            return false
        }

    }

    fun saveStreamingWifi(context: Context?, active: Boolean){
        context?.let{
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor?.putBoolean("streamingwifi", active)?.apply()
        }

    }

    fun loadStreamingWifi(context: Context?) : Boolean {
        context?.let {
            val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getBoolean("streamingwifi", false)
        } ?: kotlin.run{
            return false
        }

    }

    fun saveNotificationMatch(context: Context?, active: Boolean, fixture: FixtureElement?){
        context?.let{
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            // One key per fixture id. Fixtures with no id all share the key "matchnotification_0".
            editor?.putBoolean("matchnotification_"+(fixture?.id?.toInt() ?: 0), active)?.apply()
        }

    }

    fun loadNotificationMatch(context: Context?, fixture: FixtureElement?) : Boolean {
        context?.let {
            val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getBoolean("matchnotification_"+(fixture?.id?.toInt() ?: 0), false)
        } ?: kotlin.run{
            return false
        }

    }

    fun loadKey(context: Context?, strKey: String): String {
        context?.let {
            val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A missing key reads as an empty string, as does a null context.
            return prefs.getString(strKey, "") ?: ""
        }?: kotlin.run{
            return ""
        }

    }


    fun saveKey(context: Context?, strKey: String, value: String){
        context?.let {
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor?.putString(strKey, value)?.apply()
        }

    }

    fun scheduleNotification(context: Context?, fixture : FixtureElement?, enable : Boolean){

        // A missing or unparseable start date gives 0. The alarm is then skipped, but the
        // preference below is still saved.
        val dateStart = Utils.convertDateToMillis(fixture?.startDate)


        Log.d(TAG, "Fixture date: ${Utils.convertDateToMillis(fixture?.startDate)} - Test date: $dateStart")

        if (dateStart > 0) {
            // With a parseable date, a null context throws here.
            val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val notificationIntent = Intent(context.applicationContext, AlarmReceiver::class.java)
            notificationIntent.putExtra("notification", true)
            notificationIntent.putExtra("title", context.getString(R.string.match_notification_tilte))
            notificationIntent.putExtra("message", fixture?.name + " " + context.getString(R.string.match_notification_msg_sufix))
            notificationIntent.putExtra("timestamp", dateStart)
            // Stored with a plain Gson, not Utils.gson, so field names keep their Kotlin spelling
            // rather than being converted to underscores.
            notificationIntent.putExtra("fixture", Gson().toJson(fixture))
            notificationIntent.putExtra("id", fixture?.id as Serializable?)

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dateStart

            // O ID da notificação é o ID do Fixture ou, na falta deste, os segundos desde 1970
            // módulo do máximo inteiro
            val currentTime = Date().time / 1000 % Integer.MAX_VALUE
            // The fixture id is the PendingIntent request code, so scheduling and cancelling the
            // same fixture build matching intents, and cancel finds the alarm.
            val id = fixture?.id?.toInt() ?: currentTime.toInt()

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same id, so
            // rescheduling replaces the old extras.
            val pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

            if (enable) {
                // The indexed assignment calls AlarmManager.set with RTC_WAKEUP: wall-clock time
                // that wakes the device. The Calendar only round-trips the same millis.
                alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
            } else {
                alarmManager.cancel(pendingIntent)
            }
        }
        // Runs whether or not an alarm was set, so the toggle state is saved even for fixtures
        // without a start date.
        saveNotificationMatch(context, enable, fixture)
    }

    fun getUniquePsuedoID(): String {
        // Each Build field contributes one digit, its length mod 10. Example: a BOARD of 13
        // characters adds "3", so the string is "35" followed by seven digits.
        var devIDShort = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10

        var serial: String? = null
        return try {
            // SERIAL is read by reflection. Any exception here, including a null from getField's
            // value, falls to the catch branch.
            serial = Build::class.java.getField("SERIAL").get(null).toString()
            // From Android 8 apps read the placeholder "unknown", the same on every device, so the
            // device's own ANDROID_ID takes its place.
            if (serial == Build.UNKNOWN) {
                serial = Settings.Secure.getString(MainApplication.instance!!.contentResolver, Settings.Secure.ANDROID_ID)
            }
            // The two hashes become the UUID's high and low halves, uppercased, so the same device
            // gives the same id on each call.
            UUID(devIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString().toUpperCase()
        } catch (e: Exception) {
            // Without a serial, only devIDShort varies, so devices with matching Build field
            // lengths get the same id.
            UUID(devIDShort.hashCode().toLong(), -905839116L%Int.MAX_VALUE).toString().toUpperCase()
        }
    }

    private var storage: FirebaseStorage? = null
    private var storageRef: StorageReference? = null

    fun initStorage(){
        // The storage reference points to preferites/ followed by the device id, so each device
        // reads and writes its own favourites file.
        this.storage = FirebaseStorage.getInstance(PATH_FIREBASE_STORAGE);
        var deviceId = getUniquePsuedoID()
        this.storageRef = this.storage!!.getReference().child("preferites/"+deviceId)
    }

    fun loadStorage(completion: (Boolean) -> Unit) {

        // Ensures a non-null list even if the download fails.
        if (listPreferites == null) listPreferites = ArrayList<ItemData>()

        if (storage == null || storageRef == null) {
            initStorage()
        }
        // If initialisation left no reference, completion(false) is called and the method returns.
        val reference = this.storageRef ?: return completion(false)

        // The limit is 1 MiB (1048576 bytes); a larger file makes the download fail and
        // completion(false) is called.
        val maxDownloadSize: Long = (1024 * 1024).toLong()
        reference.getBytes(maxDownloadSize).addOnSuccessListener { bytes ->
            listPreferites = Gson().fromJson(String(bytes), object : TypeToken<ArrayList<ItemData>>() {}.type)
            completion(true)
        }.addOnFailureListener {
            completion(false)
        }

    }

    fun saveStorage(){
        // Serialises the current list. The upload overwrites the device's file.
        val strObject = Gson().toJson(listPreferites)

        if (storage == null || storageRef == null) {
            initStorage()
        }

        val reference = this.storageRef ?: return
        val bytes = strObject.toByteArray()
        // The result is only logged; callers are not told whether the upload succeeded.
        val uploadTask = reference.putBytes(bytes)

        uploadTask.addOnFailureListener { e ->
            Log.d(TAG, "saveStorage failed: ${e.message}")
        }
                .addOnCompleteListener {
                    Log.d(TAG, "saveStorage complete")
                }


    }

    //event tracker
    fun logEvent(eventName : String, parameters: Bundle){
        // If analytics is not set up (null), the event is dropped.
        MainApplication.mFirebaseAnalytics?.logEvent(eventName, parameters)
    }

    fun logEvent(eventName: String, key: String, value: String){
        val bundle = Bundle()
        // The key is lowercased, so "Team" is logged as "team"; the value is left as is.
        bundle.putString(key.toLowerCase(), value)
        MainApplication.mFirebaseAnalytics?.logEvent(eventName, bundle)
    }

    fun downloadFilters() {
        // The result replaces categoryFilters, which getCompetitionLogo then reads.
        ApiService.getFiltersFeed(config?.appSettings?.filtersURL) { filters ->
            categoryFilters = filters
        }
    }

    fun getCompetitionLogo(competition: String?): String? {
        // A null or empty name returns "", while a name with no match returns null; callers see
        // either.
        if (competition.isNullOrEmpty()) {
            return ""
        }
        // Searches the category whose internal_search_key is "metaData.competition" for an entry
        // whose value equals the name.
        return categoryFilters?.firstOrNull { it.internal_search_key == "metaData.competition" }
                ?.list?.firstOrNull { it.value == competition }?.logo
    }

    interface InterfaceRefreshLiveBadge {
        fun refreshLiveBadge(numBadge: Int)
    }

    /**
     * Listeners are called on each currentLive assignment and stay in the list until removed.
     */
    var refreshLiveBadgeListener: ArrayList<InterfaceRefreshLiveBadge> = ArrayList()

    /**
     * Maps camelCase fields to lower_case_with_underscores JSON, e.g. startDate to start_date.
     */
    val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    /**
     * Cache filled by getAppLanguages.
     */
    private var appLanguages: ArrayList<Locale> = ArrayList()
    var listVideoFiltersTemp: ArrayList<SingleFilter> = ArrayList()
    var listVideoFilters: ArrayList<SingleFilter> = ArrayList()

}

/**
 * Divides by density. Example: 300 px at density 2.0 gives 150. The result is truncated, not
 * rounded.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies by density and truncates. Example: 16 at density 2.625 gives 42.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Divides by density only, so font scale is not applied.
 */
fun Float.toSp(): Float = this / Resources.getSystem().displayMetrics.density

fun ImageView.loadUrl(context: Context?, url: String?) {
    // The signature is lastCacheTime, so cached images stay valid until that value changes.
    loadUrl(context, url, RequestOptions().signature(ObjectKey(Utils.lastCacheTime)))
}

fun ImageView.loadUrl(
    context: Context?,
    url: String?,
    options: RequestOptions
) {
    // A null context or URL loads nothing, and the view keeps whatever image it had.
    if (context != null && url != null) {
        Glide.with(context).load(url).apply(options).into(this)
    }
}

fun ImageView.loadUrl(
    context: Context?,
    url: String?,
    options: RequestOptions,
    listener: RequestListener<Drawable>
) {
    if (context != null && url != null) {
        Glide.with(context).load(url).apply(options).listener(listener).into(this)
    }
}

fun RecyclerView.setDivider(@DrawableRes drawableRes: Int) {
    val dividerItemDecoration = DividerItemDecoration(
        context,
        DividerItemDecoration.VERTICAL
    )
    // If the drawable cannot be resolved, no divider is added at all.
    ContextCompat.getDrawable(context, drawableRes)?.let {
        dividerItemDecoration.setDrawable(
            it
        )
        addItemDecoration(dividerItemDecoration)
    }
}
