/*
 * Picks at most one status banner for a map overlay and draws it into a single shared
 * RelativeLayout. handleShowingMapBannerOnMap checks device conditions in a fixed order and calls
 * one private show method. Each show method first resets the layout through showMapBanner, then
 * sets height, text and underlined span, and for some types notifies the listener. bannerType
 * records what is on screen. The dismissed list, the accessory state and the sunset flag carry the
 * user's close and tap choices between evaluations, so later passes can skip those banners. The
 * sunset banner is reached only through its own public method, not through the priority chain.
 */
package com.fenvovel.scout.module.dashboard

import android.content.res.Resources
import android.text.Spannable
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.core.app.TnApplication
import com.fenvovel.core.connectivity.BluetoothConnectivityManager
import com.fenvovel.core.connectivity.TnConnectivityManager
import com.fenvovel.core.location.TnLocationManager
import com.fenvovel.lahaina.HUBluetoothConnectionHelper
import com.fenvovel.lahaina.LahainaUtils
import com.fenvovel.scout.module.spi.SPIUtil
import com.fenvovel.sunset.SunsetManager
import org.slf4j.LoggerFactory

/**
 * Every banner reuses the same child views (text view, close button, left image frame), so each
 * show method must overwrite any colour, visibility or text an earlier banner left behind.
 */
class MapBannersManager constructor(private val mapBannerLayout: RelativeLayout) {
    /**
     * Readable from outside but only changed here; each show method sets it before drawing, and
     * removeMapBanner resets it to NO_BANNER.
     */
    var bannerType: BannerType = BannerType.NO_BANNER
        private set

    private var listener: MapBannerListener? = null

    /**
     * Filled by close-button taps and consulted by the priority chain. The high-accuracy and
     * Bluetooth checks skip a type found here. Entries are only added when absent, so a type
     * appears at most once.
     */
    private val manuallyDismissedBannerList = mutableListOf<BannerType>()

    /**
     * SHOW lets the accessory banner appear. Only the ready-to-connect close button or the public
     * setter changes it, so once DISMISSED it stays that way until a caller sets SHOW again.
     */
    private var accessoryConnectedBannerState = AccessoryConnectBannerState.SHOW

    /**
     * Cleared by any tap on the sunset banner, close button or body, after which
     * showSunsetMessageMapBanner does nothing until the setter turns it back on.
     */
    private var needShowSunset = true

    fun setMapBannerListener(mapBannerListener: MapBannerListener) {
        this.listener = mapBannerListener
    }

    fun setAccessoryConnectBannerState(state: AccessoryConnectBannerState) {
        this.accessoryConnectedBannerState = state
    }

    fun setNeedShowSunset(need: Boolean) {
        needShowSunset = need
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * what the next priority pass skips.
     */
    fun getDismissedBannerList(): MutableList<com.fenvovel.scout.module.dashboard.BannerType> {
        return manuallyDismissedBannerList
    }

    fun handleShowingMapBannerOnMap() {
        // Shows the first banner that applies; manually dismissed banners are skipped.
        logger.debug("{} - handleShowingMapBannerOnMap manually dismissed banners:{}", TAG, manuallyDismissedBannerList)
        when {
            // Location being off outranks everything and is never skippable: its banner has no
            // close button and no dismissal check.
            !TnLocationManager.getInstance().isLocationEnabled -> {
                showTurnOnLocationMapBanner()
            }
            !TnLocationManager.getInstance().isSettingsLocationHighAccuracy &&
                    !manuallyDismissedBannerList.contains(BannerType.HIGH_ACCURACY_LOCATION_BANNER) -> {
                showHighAccuracyLocationMapBanner()
            }
            // Fires only when Wi-Fi and the general network are both unavailable. Like the
            // location case, it has no dismissal check.
            TnConnectivityManager.getInstance().isWifiAvailable.not() && TnConnectivityManager.getInstance().isNetworkAvailable.not() -> showNoNetworkMapBanner()
            !BluetoothConnectivityManager.getInstance().isBluetoothOn() &&
                    !manuallyDismissedBannerList.contains(BannerType.BLUETOOTH_BANNER) -> {
                showBluetoothMapBanner()
            }
            // Reached only when none of the error conditions above apply, so the accessory banner
            // never hides an active error banner.
            canDisplayAccessoryConnectedBanner() -> {
                showAccessoryConnectedBanner()
            }
            else -> removeMapBanner()
        }
    }

    /**
     * True only while the state is SHOW and the head unit is attached either over Bluetooth or as
     * a USB accessory.
     */
    private fun canDisplayAccessoryConnectedBanner(): Boolean {
        logger.debug("{} AccessoryConnected canDisplayAccessoryConnectedBanner is connected via BT: {}, is usb acc connected:{}", TAG, HUBluetoothConnectionHelper.isHuConnectedViaBt, LahainaUtils.isUsbAccessoryConnectedToHu())
        logger.debug("{} AccessoryConnected canDisplayAccessoryConnectedBanner banner state = {} ", TAG, accessoryConnectedBannerState)
        return accessoryConnectedBannerState == AccessoryConnectBannerState.SHOW && (HUBluetoothConnectionHelper.isHuConnectedViaBt ||
                LahainaUtils.isUsbAccessoryConnectedToHu())
    }

    /**
     * Only hides the layout and clears the type. Text, colours and listeners stay on the views
     * until the next show call overwrites them.
     */
    fun removeMapBanner() {
        bannerType = BannerType.NO_BANNER
        mapBannerLayout.visibility = View.GONE
    }

    private fun showNoNetworkMapBanner() {
        bannerType = BannerType.NO_NETWORK_BANNER
        showMapBanner(false, null)
        // Locale-specific character offsets into the localized string that mark the underlined
        // span; they must be kept in step with the string resources for each language.
        val fromStartIndex = if (isFrenchLocale()) 69 else 51
        val toEndIndex = if (isFrenchLocale()) 79 else 59
        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        SPIUtil.setTextViewWithUnderlinedText(mapBannerLayout.findViewById(R.id.map_banner_text_view),
                TnApplication.application.getResources().getString(R.string.spi_dashboard_map_actions_map_banner_no_network),
                fromStartIndex, toEndIndex)

        listener?.onMapBannerActionRequired(BannerType.NO_NETWORK_BANNER)
    }

    private fun showTurnOnLocationMapBanner() {
        bannerType = BannerType.TURN_ON_LOCATION_BANNER
        showMapBanner(false, null)
        // The underline runs from the first character up to this locale-specific offset.
        val toIndex = if (isFrenchLocale()) 29 else 16
        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        SPIUtil.setTextViewWithUnderlinedText(mapBannerLayout.findViewById(R.id.map_banner_text_view),
                TnApplication.application.getResources().getString(R.string.spi_dashboard_banner_turn_on_location_service),
                0, toIndex)

        listener?.onMapBannerActionRequired(BannerType.TURN_ON_LOCATION_BANNER)
    }

    private fun showHighAccuracyLocationMapBanner() {
        bannerType = BannerType.HIGH_ACCURACY_LOCATION_BANNER
        val isDeviceMode = TnLocationManager.getInstance().isSettingsLocationDeviceOnly
        // The close button appears and gets a listener only when location is in device-only mode;
        // in any other mode the banner cannot be closed.
        val canClick = isDeviceMode
        val bannerText = TnApplication.application.getResources().getString(R.string.spi_dashboard_banner_improve_navi_with_high_accuracy)
        val toIndex: Int = if (isFrenchLocale()) 23 else 21;
        // Closing marks the banner dismissed and reruns the whole priority chain, so the next
        // applicable banner, such as no network or Bluetooth, takes its place.
        showMapBanner(canClick, if (canClick) object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!manuallyDismissedBannerList.contains(BannerType.HIGH_ACCURACY_LOCATION_BANNER)) {
                    manuallyDismissedBannerList.add(BannerType.HIGH_ACCURACY_LOCATION_BANNER)
                }
                handleShowingMapBannerOnMap()

            }

        } else null)
        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        SPIUtil.setTextViewWithUnderlinedText(mapBannerLayout.findViewById(R.id.map_banner_text_view),
                bannerText,
                0, toIndex)

        listener?.onMapBannerActionRequired(BannerType.HIGH_ACCURACY_LOCATION_BANNER)
    }

    private fun showBluetoothMapBanner() {
        bannerType = BannerType.BLUETOOTH_BANNER
        // Unlike the high-accuracy close, this does not rerun the chain. It jumps straight to the
        // accessory banner or hides the layout, which is valid because Bluetooth was the last
        // error in priority order.
        showMapBanner(true, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!manuallyDismissedBannerList.contains(BannerType.BLUETOOTH_BANNER)) {
                    manuallyDismissedBannerList.add(BannerType.BLUETOOTH_BANNER)
                }
                if (canDisplayAccessoryConnectedBanner()) {
                    showAccessoryConnectedBanner()
                } else {
                    removeMapBanner()
                }
            }
        })

        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        val bluetoothTextView = mapBannerLayout.findViewById<TextView?>(R.id.map_banner_text_view)
        SPIUtil.setTextViewWithUnderlinedText(bluetoothTextView, TnApplication.application.getResources().getString(R.string.spi_widget_ha_onboarding_appindicator1),
                0, 17)

        // Tapping the banner body clears any earlier dismissal and asks to switch Bluetooth on. It
        // then moves on to the accessory banner the same way the close button does.
        mapBannerLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (manuallyDismissedBannerList.contains(BannerType.BLUETOOTH_BANNER)) {
                    manuallyDismissedBannerList.remove(BannerType.BLUETOOTH_BANNER)
                }
                BluetoothConnectivityManager.switchBluetooth(true)
                if (canDisplayAccessoryConnectedBanner()) {
                    showAccessoryConnectedBanner()
                } else {
                    removeMapBanner()
                }
            }
        })
    }

    /**
     * Shows nothing while needShowSunset is false. Otherwise it replaces whatever banner is up,
     * because it does not consult the priority chain or the dismissed list.
     */
    fun showSunsetMessageMapBanner() {
        if (needShowSunset) {
            bannerType = BannerType.SUNSET_MESSAGE_BANNER
            showMapBanner(true, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    needShowSunset = false
                    if (!manuallyDismissedBannerList.contains(BannerType.SUNSET_MESSAGE_BANNER)) {
                        manuallyDismissedBannerList.add(BannerType.SUNSET_MESSAGE_BANNER)
                    }
                    if (canDisplayAccessoryConnectedBanner()) {
                        showAccessoryConnectedBanner()
                    } else {
                        removeMapBanner()
                    }
                }
            })

            // This banner uses the taller dp_element_84 height, set after showMapBanner has
            // applied the default dp_element_50 height.
            val height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_84)
            mapBannerLayout.layoutParams.height = height

            // When the manager returns null the text view keeps its previous text; only a non-null
            // message replaces it.
            val sunsetMsg = SunsetManager.getInstance().generateHUSunsetMessage(SunsetManager.SunsetMessageType.FULL_MESSAGE)
            if (sunsetMsg != null) {
                val sunsetTextView = mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view)
                sunsetTextView.text = sunsetMsg
            }

            // A body tap also clears needShowSunset, but it removes the sunset entry from the
            // dismissed list instead of adding it, then falls through to the accessory banner or
            // hides the layout.
            mapBannerLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    needShowSunset = false

                    if (manuallyDismissedBannerList.contains(BannerType.SUNSET_MESSAGE_BANNER)) {
                        manuallyDismissedBannerList.remove(BannerType.SUNSET_MESSAGE_BANNER)
                    }
                    if (canDisplayAccessoryConnectedBanner()) {
                        showAccessoryConnectedBanner()
                    } else {
                        removeMapBanner()
                    }
                }
            })
        }
    }

    /**
     * In the shown callers this runs only after canDisplayAccessoryConnectedBanner returned true.
     * USB attachment wins over Bluetooth. Over Bluetooth, the application's connection-timeout
     * flag chooses ready-to-connect (elapsed) or detecting (still waiting).
     */
    private fun showAccessoryConnectedBanner() {
        logger.debug("{} AccessoryConnected showAccessoryConnectedBanner ", TAG)

        if (LahainaUtils.isUsbAccessoryConnectedToHu()) {
            showReadyToConnectBanner()
        } else if (HUBluetoothConnectionHelper.isHuConnectedViaBt) {
            val isTimerElapsed = TnApplication.application.isHuConnectionTimeout
            logger.debug("{} AccessoryConnected timer for detecting vehicle finished: {}", TAG, isTimerElapsed)
            if (isTimerElapsed) {
                showReadyToConnectBanner()
            } else {
                showDetectingVehicleBanner()
            }
        }

        // Must come after the show helper, because showMapBanner resets the look to white on the
        // error colour; this overrides it with black text on the highlight colour.
        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view).setTextColor(TnApplication.application.getResources().getColor(R.color.color_black, null))
        mapBannerLayout.setBackgroundColor(TnApplication.application.getResources().getColor(R.color.color_highlight, null))
    }

    private fun showDetectingVehicleBanner() {
        logger.debug("{} AccessoryConnected showDetectingVehicleBanner ", TAG)
        // Has no close button and no listener callback; it stays until a later pass replaces it.
        bannerType = BannerType.DETECTING_CAR_BANNER
        showMapBanner(false, null)

        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        mapBannerLayout.findViewById<FrameLayout>(R.id.left_image_banner).visibility = View.VISIBLE
        mapBannerLayout.findViewById<ImageView>(R.id.info_icon_image_view).visibility = View.GONE
        mapBannerLayout.findViewById<ProgressBar>(R.id.map_banner_loading_indicator).visibility = View.VISIBLE
        mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view).text = TnApplication.application.getResources().getString(R.string.mdr_user_program_processing_message_color)

        // Clears any body tap handler left by the Bluetooth or sunset banner, so tapping this
        // banner does nothing.
        mapBannerLayout.setOnClickListener(null)
    }

    private fun showReadyToConnectBanner() {
        logger.debug("{} AccessoryConnected showReadyToConnectBanner ", TAG)
        bannerType = BannerType.READY_TO_CONNECT_TO_CAR_BANNER
        showMapBanner(true, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing sets the state to DISMISSED, which keeps
                // canDisplayAccessoryConnectedBanner false on every later pass.
                accessoryConnectedBannerState = AccessoryConnectBannerState.DISMISSED
                removeMapBanner()
            }
        })

        listener?.onMapBannerActionRequired(BannerType.READY_TO_CONNECT_TO_CAR_BANNER)

        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        mapBannerLayout.findViewById<FrameLayout>(R.id.left_image_banner).visibility = View.VISIBLE
        mapBannerLayout.findViewById<ImageView>(R.id.info_icon_image_view).visibility = View.VISIBLE
        mapBannerLayout.findViewById<ProgressBar>(R.id.map_banner_loading_indicator).visibility = View.GONE

        val builder: CharSequence = TnApplication.application.getResources().getText(R.string.ready_to_connect_to_car)
        // BufferType.SPANNABLE makes the TextView hold a Spannable, which the cast below needs.
        // The span starts two characters past the '?': with '?' at index 10 it covers 12 to the
        // end, and with no '?' indexOf gives -1, so it starts at 1.
        mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view).setText(builder, TextView.BufferType.SPANNABLE)
        // Underline the part of the text after the question mark
        val toIndex: Int = builder.toString().indexOf('?')
        (mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view).text as Spannable).setSpan(UnderlineSpan(), toIndex + 2, builder.length, 0)
    }

    /**
     * Shared reset done first by each show method: default height, white text on the error
     * background, layout made visible and left image hidden. The close button is shown only when
     * canClose is true.
     */
    private fun showMapBanner(canClose: Boolean, onClickListener: View.OnClickListener?) {
        mapBannerLayout.layoutParams.height = TnApplication.application.resources.getDimensionPixelOffset(R.dimen.dp_element_50)
        mapBannerLayout.findViewById<TextView>(R.id.map_banner_text_view).setTextColor(TnApplication.application.getResources().getColor(R.color.color_white, null))
        mapBannerLayout.setBackgroundColor(TnApplication.application.getResources().getColor(R.color.color_error, null))
        mapBannerLayout.visibility = View.VISIBLE
        mapBannerLayout.findViewById<FrameLayout>(R.id.left_image_banner).visibility = View.GONE
        if (canClose) {
            mapBannerLayout.findViewById<FrameLayout>(R.id.close_btn).visibility = View.VISIBLE
            // A null listener leaves the close button's existing click handler in place rather
            // than clearing it.
            if (onClickListener != null) {
                mapBannerLayout.findViewById<FrameLayout>(R.id.close_btn).setOnClickListener(onClickListener)
            }
        } else {
            mapBannerLayout.findViewById<FrameLayout>(R.id.close_btn).visibility = View.GONE
        }
    }

    /**
     * Reads the first locale of the system configuration, not the app's own resources, and
     * compares only the language code.
     */
    private fun isFrenchLocale(): Boolean {
        return Resources.getSystem().configuration.locales.get(0).language == "fr"
    }

    /**
     * True for either accessory banner: detecting the car or ready to connect.
     */
    fun isAccessoryConnectedBannerDisplayed(): Boolean {
        val isDetectingBannerDisplayed = (bannerType == BannerType.DETECTING_CAR_BANNER)
        val isReadyToConnectBannerDisplayed = (bannerType == BannerType.READY_TO_CONNECT_TO_CAR_BANNER)
        return isDetectingBannerDisplayed || isReadyToConnectBannerDisplayed
    }

    companion object {
        private val logger = LoggerFactory.getLogger("SCOUT/APP")

        private const val TAG = "MapBannersManager"
    }

    /**
     * Called with the banner type when no network, turn on location, high accuracy or ready to
     * connect is shown. The Bluetooth, sunset and detecting banners do not call it.
     */
    interface MapBannerListener {
        fun onMapBannerActionRequired(type: BannerType)
    }
}
