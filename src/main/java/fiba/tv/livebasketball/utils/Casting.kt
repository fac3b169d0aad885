/*
 * Casts a video stream from the app to Roku and Fire TV receivers through Connect SDK. initCasting
 * registers the DIAL app id, initConnectCast starts discovery, and initConnectPicker builds the
 * device picker and pairing dialogs for an activity. Choosing a device connects it with
 * deviceListener, and when the device is ready registerSuccess plays the stream. If no media URL
 * is set yet, the device is parked in mWaitingDevice until setMedia supplies one. All state lives
 * in this singleton, and the pairing dialogs must exist (initConnectPicker called) before a device
 * reaches onDeviceReady, which dereferences them with !!.
 */
package fiba.tv.livebasketball.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.device.DevicePicker
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.FireTVService
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.PlaylistControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import fiba.tv.livebasketball.R
import fiba.tv.livebasketball.Utils
import fiba.tv.livebasketball.models.FixtureElement
import fiba.tv.livebasketball.models.ItemData

@Suppress("SameParameterValue", "unused")
object Casting {
    /**
     * Used only by the registerSuccess log line; the other log calls use the literal
     * "2ndScreenAPP" tag.
     */
    val TAG: String = Casting::class.java.simpleName

    private var dp: DevicePicker? = null
    private var dialog: AlertDialog? = null
    private var pairingAlertDialog: AlertDialog? = null
    private var pairingCodeDialog: AlertDialog? = null
    /**
     * Set as soon as a device is picked, before pairing finishes, so isRokuConnected already
     * reports true during pairing.
     */
    private var mTV: ConnectableDevice? = null
    private var mMediaControl: MediaControl? = null
    private var mediaPlayer: MediaPlayer? = null
    private var mPlaylistControl: PlaylistControl? = null

    private var discoveryListener: DiscoveryManagerListener? = null
    private var connectionListener: ConnectionListener? = null

    private val mLaunchSession: LaunchSession? = null
    /**
     * Assigned only in registerSuccess and never cleared here, so getConnectedDevice can return a
     * device that has since disconnected.
     */
    private var lastDevice: ConnectableDevice? = null
    /**
     * Its runtime type, FixtureElement or ItemData, decides whether playback is treated as live
     * and which title and description are sent.
     */
    private var videoItem: Any? = null
    /**
     * Holds a device that became ready while mediaURL was null or empty; it is cleared on playback
     * start, failure, disconnect and manual disconnect.
     */
    private var mWaitingDevice: ConnectableDevice? = null

    private var mediaURL: String? = null

    fun initCasting() {
        DIALService.registerApp("LiveBasketball.tv")
    }

    /**
     * Stores the item and URL, then replays registerSuccess for a parked device; an empty URL
     * leaves that device parked again.
     */
    fun setMedia(item: Any?, mMediaURL: String) {
        this.videoItem = item
        this.mediaURL = mMediaURL
        mWaitingDevice?.let { registerSuccess(it) }
    }
    /**
     * Roku is found over SSDP and Fire TV through its own provider; the discovery callbacks are
     * empty, so devices are read on demand through getRokuDevices.
     */
    fun initConnectCast(context: Context) {
        DiscoveryManager.init(context.applicationContext)
        DiscoveryManager.getInstance().registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java)
        DiscoveryManager.getInstance().registerDeviceService(FireTVService::class.java, FireTVDiscoveryProvider::class.java)
        DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
        discoveryListener = object : DiscoveryManagerListener {
            override fun onDeviceAdded(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice) {

            }

            override fun onDeviceUpdated(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice) {

            }

            override fun onDeviceRemoved(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice) {

            }

            override fun onDiscoveryFailed(manager: DiscoveryManager, error: ServiceCommandError) {

            }
        }


        DiscoveryManager.getInstance().addListener(discoveryListener)
        DiscoveryManager.getInstance().start()
    }

    /**
     * Rebuilds the picker and dialogs against this activity, then tells the listener about an
     * already selected device.
     */
    fun initConnectPicker(activity: Activity) {
        setupPicker(activity)
        if (isRokuConnected()) {
            connectionListener?.connectionChanged(true)
        }
    }
    fun isRokuConnected(): Boolean {
        return mTV != null
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun addConnectionListener(listener: ConnectionListener) {
        connectionListener = listener
    }
    fun removeConnectionListener() {
        connectionListener = null
    }
    fun getConnectedDevice(): ConnectableDevice? {
        return lastDevice
    }

    /**
     * Drives connection state for the device chosen in the picker; each callback also updates the
     * connection listener or the pairing dialogs.
     */
    private val deviceListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice) {
            Log.d("2ndScreenAPP", "onPairingSuccess")
            // Closes whichever pairing prompt was shown before playback starts.
            if (pairingAlertDialog!!.isShowing) {
                pairingAlertDialog!!.dismiss()
            }

            if (pairingCodeDialog!!.isShowing) {
                pairingCodeDialog!!.dismiss()
            }

            registerSuccess(device)
        }

        override fun onDeviceDisconnected(device: ConnectableDevice) {
            Log.d("2ndScreenAPP", "Device Disconnected")
            // Clears local state first, so a listener reacting to false already sees
            // isRokuConnected as false.
            connectEnded(device)
            connectionListener?.connectionChanged(false)
        }

        override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
            Log.d("2ndScreenAPP", "Connected to " + device.ipAddress)

            // FIRST_SCREEN needs confirmation on the TV, PIN_CODE and MIXED need a typed code, and
            // any other type shows nothing.
            when (pairingType) {
                DeviceService.PairingType.FIRST_SCREEN -> {
                    Log.d("2ndScreenAPP", "First Screen")
                    pairingAlertDialog!!.show()
                }
                DeviceService.PairingType.PIN_CODE,
                DeviceService.PairingType.MIXED -> {
                    Log.d("2ndScreenAPP", "Pin Code")
                    pairingCodeDialog!!.show()
                }
                else -> {}
            }
        }

        override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
            Log.d("2ndScreenAPP", "onConnectFailed")
            // Disconnects and forgets the selected device, then reports false.
            connectFailed(device)
            connectionListener?.connectionChanged(false)

        }
        override fun onCapabilityUpdated(connectableDevice: ConnectableDevice, added: List<String>, removed: List<String>) {

        }
    }

    /**
     * Starts playback on a ready device, or parks it when there is no usable URL, and reports
     * connected only once playback is attempted.
     */
    internal fun registerSuccess(device: ConnectableDevice) {
        Log.d("2ndScreenAPP", "successful register")
        lastDevice = device
        // Falls back to the device's mediaPlayer property when the capability lookup returns null;
        // if both are null, playMedia below is skipped.
        mediaPlayer = device.getCapability(MediaPlayer::class.java)
        if (mediaPlayer == null) {
            mediaPlayer = device.mediaPlayer
        }
        // Without a media URL the device waits until setMedia is called
        mediaURL?.let { media ->
            if (media.isEmpty()) {
                mWaitingDevice = device
                return
            }
        } ?: run {
            mWaitingDevice = device
            return
        }
        mWaitingDevice = null
        connectionListener?.connectionChanged(true)
        Log.d(TAG, "registerSuccess: $mediaURL")

        // Live
        var isLive = false
        var title = ""
        var description = ""

        // For example, a FixtureElement gives isLive true with its name and competition name, an
        // ItemData gives isLive false with its metadata title and body, and any other type keeps
        // the empty defaults.
        videoItem?.let {
            when (it) {
                is FixtureElement -> {
                    isLive = true
                    title = it.name
                    description = it.competition?.name ?: ""
                }
                is ItemData -> {
                    isLive = false
                    title = it.metaData.title ?: ""
                    description = it.metaData.body ?: ""
                }
            }
        }
        // The earlier checks guarantee mediaURL is non-null and non-empty here; the MIME type
        // marks the stream as an HLS playlist.
        val info = MediaInfo.Builder(mediaURL!!, "video/x-mpegurl").setTitle(title).setDescription(description).build()
        // The false argument requests playback without looping.
        mediaPlayer?.playMedia(info, false, object : MediaPlayer.LaunchListener {
            override fun onError(error: ServiceCommandError) {
                // Errors are only logged as an event; the connection listener is not told.
                Utils.logEvent("cast_error", "Error", error.localizedMessage)
            }

            override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject) {
                // Kept for later calls; only mMediaControl is used in this code.
                mMediaControl = launchObject.mediaControl
                mPlaylistControl = launchObject.playlistControl
                if (mMediaControl != null) {
                    mMediaControl!!.play(object: ResponseListener<Any> {
                        override fun onSuccess(response: Any?) {
                            if (isLive) {
                                // For live streams, 2000 ms after play succeeds it seeks to
                                // Long.MAX_VALUE, asking the receiver to move as far toward the
                                // end of the stream as it allows.
                                Handler().postDelayed({
                                    mMediaControl!!.seek(Long.MAX_VALUE, null)
                                }, 2000)
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {

                        }
                    })
                }
            }
        })
    }

    /**
     * Leaves lastDevice untouched and does not notify the listener; the caller does that.
     */
    internal fun connectFailed(device: ConnectableDevice?) {
        if (device != null) {
            Log.d("2ndScreenAPP", "Failed to connect to " + device.ipAddress)
        }

        if (mTV != null) {
            mTV!!.removeListener(deviceListener)
            mTV!!.disconnect()
            mTV = null
        }
        mWaitingDevice = null
    }

    /**
     * Checks each dialog for null before using it, so it works even if setupPicker never ran, and
     * it does not call disconnect because the device has already dropped.
     */
    internal fun connectEnded(device: ConnectableDevice) {
        if (pairingAlertDialog != null) {
            if (pairingAlertDialog!!.isShowing) {
                pairingAlertDialog!!.dismiss()
            }
        }

        if (pairingCodeDialog != null) {
            if (pairingCodeDialog!!.isShowing) {
                pairingCodeDialog!!.dismiss()
            }
        }

        if (mTV != null) {
            mTV!!.removeListener(deviceListener)
            mTV = null
        }
        // A dropped device no longer waits for media
        mWaitingDevice = null
    }

    /**
     * Returns the values of Connect SDK's compatible device map, which needs initConnectCast to
     * have run first.
     */
    fun getRokuDevices(): List<ConnectableDevice> {
        val devices = arrayListOf<ConnectableDevice>()
        DiscoveryManager.getInstance().compatibleDevices.forEach { device ->
            devices.add(device.value)
        }
        return devices
    }

    private fun setupPicker(activity: Activity) {
        // Each call replaces the picker and dialogs, so they stay bound to the latest activity
        // passed in.
        dp = DevicePicker(activity)

        if (dp != null && activity != null) {
            // A tap takes the device at that list position, listens to it, forces PIN code
            // pairing, connects and marks it as picked.
            dialog = dp!!.getPickerDialog(activity.getString(R.string.cast_to)) { _, _, position, _ ->
                mTV = dp!!.getDevice(position)
                mTV?.let {
                    it.addListener(deviceListener)
                    it.setPairingType(DeviceService.PairingType.PIN_CODE)
                    it.connect()
                    dp!!.pickDevice(mTV)
                }
            }

            // Cancel ends the picker and calls showRokuDevices, which disconnects the half-paired
            // device because mTV is still set.
            pairingAlertDialog = AlertDialog.Builder(activity)
                    .setTitle("Pairing with TV")
                    .setMessage("Please confirm the connection on your TV")
                    .setPositiveButton("Okay", null)
                    .setNegativeButton("Cancel") { _, _ ->
                        dp!!.cancelPicker()
                        showRokuDevices()
                    }.create()

            // Pairing with PIN Code
            val input = EditText(activity)
            // Plain text input, so the code is not restricted to digits.
            input.inputType = InputType.TYPE_CLASS_TEXT

            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            pairingCodeDialog = AlertDialog.Builder(activity)
                    .setTitle("Enter Pairing Code on TV")
                    .setView(input)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // Check if tv is still connected
                        if (mTV != null) {
                            // Strips leading and trailing characters up to and including space
                            // before sending the key.
                            val value = input.text.toString().trim { it <= ' ' }
                            mTV!!.sendPairingKey(value)
                            inputMethodManager.hideSoftInputFromWindow(input.windowToken, 0)
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        dp!!.cancelPicker()
                        showRokuDevices()
                        // Hides the keyboard after cancelling, as the OK branch does after
                        // sending.
                        inputMethodManager.hideSoftInputFromWindow(input.windowToken, 0)
                    }.create()
        }
    }

    /**
     * Closes media only while connected, but always detaches the listener, clears the selected and
     * parked device, and reports false; lastDevice is kept.
     */
    fun disconnectRokuDevice() {
        mTV?.let { device ->
            if (device.isConnected) {
                mediaPlayer?.closeMedia(null, null)
                device.disconnect()
            }

            device.removeListener(deviceListener)
            mTV = null
            mWaitingDevice = null
            connectionListener?.connectionChanged(false)
        }
    }

    /**
     * Acts as a toggle: with a device selected it disconnects, otherwise it shows the picker if
     * setupPicker has built it.
     */
    fun showRokuDevices() {
        if (mTV != null) {
            disconnectRokuDevice()
        } else {
            dialog?.show()
        }
    }

    /**
     * Receives true when playback starts or a selected device exists at picker setup, and false on
     * disconnect or failure.
     */
    interface ConnectionListener {
        fun connectionChanged(connected: Boolean)
    }
}
