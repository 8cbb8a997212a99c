/*
 * Lets a user build receipts by hand and upload them for a device identified by the Bluetooth
 * address typed into a form. onResume restores the saved region, then wires the checkboxes so that
 * only one product and one region stay checked. The upload button sends a trial through form
 * validation and on to saveTrialReceipt, and sends a subscription through the billing purchase
 * flow into saveGoogleReceipt. Each save builds its receipt with ReceiptUtils from whatever the
 * views hold at that moment. All results end in receiptSaverListener, which shows a toast. The
 * only state kept outside the views is the region flag, stored through SecretSettingsDao under
 * "subscriptionRegionIsCanada".
 */
package com.fenvovel.scout.module.secretkeys

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.android.billingclient.api.Purchase
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.receipts.PurchaseListener
import com.fenvovel.receipts.ReceiptSaver
import com.fenvovel.receipts.ReceiptSaverListener
import com.fenvovel.receipts.ReceiptSaverParams
import com.fenvovel.receipts.ReceiptUtils
import com.fenvovel.receipts.UserReceiptManager
import com.fenvovel.scout.data.store.SecretSettingsDao
import com.fenvovel.user.vo.DeviceInfo

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import org.slf4j.LoggerFactory

class SecretKeyReceiptActivity : Activity() {

    private val logger = LoggerFactory.getLogger("SCOUT/APP")
    /**
     * Fills the leading {} of the debug messages here, except the purchase dump in
     * saveGoogleReceipt, which passes its own label.
     */
    private val TAG = SecretKeyReceiptActivity::class.java.simpleName

    // The views of activity_receipts, looked up by id
    private val trial_checkbox: CheckBox get() = findViewById(R.id.trial_checkbox)
    /**
     * Like every view property here, this getter calls findViewById on each access instead of
     * caching, so it only works after onCreate has set the content view.
     */
    private val subscription_checkbox: CheckBox get() = findViewById(R.id.subscription_checkbox)
    private val waikiki_checkbox: CheckBox get() = findViewById(R.id.waikiki_checkbox)
    private val us_checkbox: CheckBox get() = findViewById(R.id.us_checkbox)
    private val canada_checkbox: CheckBox get() = findViewById(R.id.canada_checkbox)
    private val countries_layout: View get() = findViewById(R.id.countries_layout)
    private val purchase_timestamp_layout: View get() = findViewById(R.id.purchase_timestamp_layout)
    private val expire_timestamp_layout: View get() = findViewById(R.id.expire_timestamp_layout)
    private val purchase_timestamp_edit_text: EditText get() = findViewById(R.id.purchase_timestamp_edit_text)
    private val expire_date_edit_text: EditText get() = findViewById(R.id.expire_date_edit_text)
    private val bt_address_edit_text: EditText get() = findViewById(R.id.bt_address_edit_text)
    private val upload_receipt_button: Button get() = findViewById(R.id.upload_receipt_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any view property is read, since they all resolve against this layout.
        setContentView(R.layout.activity_receipts)

    }

    /**
     * Runs each time the screen comes back, so the checkbox state is restored from storage and
     * every listener is attached again.
     */
    override fun onResume() {
        super.onResume()

        //persisted region decides which region checkbox starts checked
        val regionPersisted = SecretSettingsDao.getInstance().getSettings("subscriptionRegionIsCanada")

        // Example: a stored "TRUE" checks Canada and unchecks US; any other non-empty value, such
        // as "false", checks US. On the first resume no listener is attached yet, so this restore
        // does not save anything.
        if (!TextUtils.isEmpty(regionPersisted)) {
            canada_checkbox.isChecked = regionPersisted.equals("true", ignoreCase = true)
            us_checkbox.isChecked = !regionPersisted.equals("true", ignoreCase = true)
        } else {
            //default subscription region is US
            canada_checkbox.isChecked = false
            us_checkbox.isChecked = true
        }


        // The three product boxes exclude each other only when one becomes checked: it unchecks
        // the other two, whose listeners then see false and do nothing. Unchecking a box directly
        // leaves the layout as it was.
        trial_checkbox.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                subscription_checkbox.isChecked = false
                waikiki_checkbox.isChecked = false
                // A trial needs a purchase date and a region, but no expiry date.
                purchase_timestamp_layout.visibility = View.VISIBLE //for purchase date
                expire_timestamp_layout.visibility = View.GONE //for expire date
                countries_layout.visibility = View.VISIBLE
                upload_receipt_button.text = getString(R.string.start_trial)
                purchase_timestamp_edit_text.hint = getString(R.string.trial_purchase_date)
            }
        }

        subscription_checkbox.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                trial_checkbox.isChecked = false
                waikiki_checkbox.isChecked = false

                purchase_timestamp_layout.visibility = View.VISIBLE //for purchase date
                expire_timestamp_layout.visibility = View.GONE //for expire date
                countries_layout.visibility = View.VISIBLE
                upload_receipt_button.text = getString(R.string.upload_subscription_receipt_button_text)
                purchase_timestamp_edit_text.hint = getString(R.string.subscription_purchase_date)
            }
        }

        // Waikiki needs only an expiry date, so the purchase field and the region group are
        // hidden.
        waikiki_checkbox.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                trial_checkbox.isChecked = false
                subscription_checkbox.isChecked = false

                purchase_timestamp_layout.visibility = View.GONE
                expire_timestamp_layout.visibility = View.VISIBLE //for expire date
                countries_layout.visibility = View.GONE
                upload_receipt_button.text = getString(R.string.start_trial)

            }
        }

        // Checking US unchecks Canada, whose listener stores "false", and then this listener
        // stores "false" again. The stored value always follows the last box that changed.
        us_checkbox.setOnCheckedChangeListener { compoundButton, b ->
            var regionIsCanada: String
            if (b) {
                canada_checkbox.isChecked = false
                regionIsCanada = "false"
            } else {
                regionIsCanada = "true"
            }

            //persist value for region
            SecretSettingsDao.getInstance().saveSettings("subscriptionRegionIsCanada", regionIsCanada)
        }

        // Mirrors the US box. Checking Canada unchecks US, whose listener stores "true", so both
        // saves agree.
        canada_checkbox.setOnCheckedChangeListener { compoundButton, b ->
            var regionIsCanada: String
            if (b) {
                us_checkbox.isChecked = false
                regionIsCanada = "true"
            } else {
                regionIsCanada = "false"
            }

            //persist value for region
            SecretSettingsDao.getInstance().saveSettings("subscriptionRegionIsCanada", regionIsCanada)
        }

        // The action is chosen from the checkbox state at click time. If neither trial nor
        // subscription is checked, the click does nothing.
        upload_receipt_button.setOnClickListener {
            if (trial_checkbox.isChecked) {
                processInfoAboutTrialReceipt()
            } else if (subscription_checkbox.isChecked) {
                processInfoAboutSubscriptionReceipt()
            }
        }
    }

    /**
     * Starts billing with this activity as host. A completed purchase goes to saveGoogleReceipt,
     * which reads the purchase date and region fields as they stand when the callback arrives.
     */
    private fun processInfoAboutSubscriptionReceipt() {
        UserReceiptManager.getInstance().launchPurchaseFlow(this, object : PurchaseListener {
            override fun onPurchaseCompleted(purchase: Purchase) {
                saveGoogleReceipt(purchase)
            }

            override fun onPurchaseReceivedError(errorCode: Int) {
            }
        })
    }

    /**
     * Logs the whole form, then checks it before anything is saved.
     */
    private fun processInfoAboutTrialReceipt() {
        logger.debug("{} should upload receipt on server for: trial = ${trial_checkbox.isChecked} \n" +
                " subscription = ${subscription_checkbox.isChecked} and\n" +
                "us = ${us_checkbox.isChecked} and \n" +
                " canada = ${canada_checkbox.isChecked} and  bt address = ${bt_address_edit_text.text.toString()} and \n" +
                " timestamp = ${purchase_timestamp_edit_text.text}", TAG)

        // The form passes when a product is checked and the address is filled, plus either a
        // region and a purchase date, or an expiry date.
        val isProductValid = trial_checkbox.isChecked || subscription_checkbox.isChecked || waikiki_checkbox.isChecked
        val isRegionValid = us_checkbox.isChecked || canada_checkbox.isChecked
        val isAddressValid = !TextUtils.isEmpty(bt_address_edit_text.text.toString())
        val isPurchaseTimeStampValid = isAddressValid && !TextUtils.isEmpty(purchase_timestamp_edit_text.text)
        val areTimeStampsValid = isRegionValid && isPurchaseTimeStampValid
        val isExpireTimeStampValid = isAddressValid && !TextUtils.isEmpty(expire_date_edit_text.text)

        // Example: trial true, US true, address filled, purchase date filled gives
        // areTimeStampsValid true, so it saves. With the address cleared, both branches become
        // false and the invalid-data toast appears.
        if (isProductValid && (areTimeStampsValid || isExpireTimeStampValid)) {
            processFieldsForSavingReceipt()
        } else {
            Toast.makeText(applicationContext, getString(R.string.invalid_data_received_toast_message), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only a checked trial or Waikiki leads to a save here. A checked subscription falls through,
     * because subscriptions are saved through the billing flow instead.
     */
    private fun processFieldsForSavingReceipt() {
        if (trial_checkbox.isChecked) {
            saveTrialReceipt()
        } else if (waikiki_checkbox.isChecked) {
            saveWaikikiReceipt()
        }
    }

    /**
     * The expiry text goes to ReceiptUtils exactly as typed. If it returns null, nothing is saved
     * and receiptSaverListener is never called.
     */
    private fun saveWaikikiReceipt() {
        val expiredTimeStamp = expire_date_edit_text.text.toString()
        val fenvovelReceipt = ReceiptUtils.getFenvovelReceiptForWaikiki(expiredTimeStamp)
        fenvovelReceipt?.let {
            ReceiptSaver(receiptSaverListener).execute(ReceiptSaverParams(getHUDeviceForSecretMenu(), fenvovelReceipt))
        }
    }

    /**
     * If ReceiptUtils.tnOffer is null, the method ends without saving or showing a toast.
     */
    private fun saveTrialReceipt() {
        val purchaseTimeStamp = purchase_timestamp_edit_text.text.toString()
        logger.debug("{} save trial receipt", TAG)
        val tnOffer = ReceiptUtils.tnOffer

        tnOffer?.let {
            // The US box alone chooses the US offer and "USD". Any other state, including no
            // region checked, writes the Canadian values with "CAD". These fields are set on the
            // object from ReceiptUtils.tnOffer before the receipt is built from it.
            if (us_checkbox.isChecked) {
                tnOffer.offerDescription = "Toyota 3 Year Free Trial"
                tnOffer.offerCode = "SGL_three_year_free"
                tnOffer.sku = "com.fenvovel.scoutgpslink.3yearfree"
                tnOffer.currency.isocode = "USD"
            } else {
                tnOffer.offerDescription = "Toyota 3 Year Free Trial CA"
                tnOffer.offerCode = "SGL_CA_three_year_free"
                tnOffer.sku = "com.fenvovel.scoutgpslinkcanada.3yearfree"
                tnOffer.currency.isocode = "CAD"
            }

            // Built from the purchase text as typed. The same raw text is also passed to the
            // server save below.
            val fenvovelReceipt = ReceiptUtils.getFenvovelReceiptForTrialStartDate(purchaseTimeStamp, tnOffer)

            val huDevice = getHUDeviceForSecretMenu()
            logger.debug("{} should upload receipt for customized hu device: $huDevice", TAG)

            ReceiptUtils.saveTrialReceiptOnServer(fenvovelReceipt, purchaseTimeStamp, huDevice, receiptSaverListener)
        }
    }

    /**
     * One listener is shared by the trial, Waikiki and subscription saves, so each finished save
     * ends in the same success or failure toast.
     */
    private val receiptSaverListener = object : ReceiptSaverListener {
        override fun onSaveReceiptProcessedFinished(wasSaveReceiptWithSuccess: Boolean) {
            displayMessageToUser(wasSaveReceiptWithSuccess)
        }
    }

    private fun saveGoogleReceipt(purchase: Purchase) {
        logger.debug("{} purchase = ${purchase.originalJson}; order id = ${purchase.orderId}; signature = ${purchase.signature}", "BillingManager")

        // The field must hold a whole number, because toLong throws NumberFormatException for
        // blank or non-numeric text.
        val purchaseDate = purchase_timestamp_edit_text.text.toString().toLong()
        val expireDate = ReceiptUtils.getExpireTime(purchaseDate, 1)
        logger.debug("{} purchase time = {} and expire time = {}", TAG, purchaseDate, expireDate)

        val purchaseDetails = ReceiptUtils.createPurchaseDetails(purchase, purchaseDate, expireDate)

        // Here the Canada box sets the region flag, whereas the trial keys on the US box. With
        // neither box checked, this flag is false.
        val fenvovelReceipt = ReceiptUtils.getFenvovelReceiptForGoogleProduct(purchaseDetails, canada_checkbox.isChecked)

        ReceiptUtils.saveGoogleReceiptOnServer(getHUDeviceForSecretMenu(), fenvovelReceipt, receiptSaverListener)
    }

    /**
     * Maps the save result to one of two string resources and shows it as a long toast.
     */
    private fun displayMessageToUser(wasSaveReceiptWithSuccess: Boolean) {
        val toastText = if (wasSaveReceiptWithSuccess) getString(R.string.receipt_uploaded_success) else getString(R.string.receipt_uploaded_failed)
        Toast.makeText(applicationContext, toastText, Toast.LENGTH_LONG).show()
    }

    /**
     * Builds a new DeviceInfo on each call from the current address text. That text serves as both
     * macAddress and deviceUid, so a blank field leaves both empty. The model, OS name and OS
     * version are fixed literals, the same for every device.
     */
    private fun getHUDeviceForSecretMenu(): DeviceInfo {
        val macAddress = bt_address_edit_text.text.toString()
        val huDevice = DeviceInfo()
        huDevice.macAddress = macAddress
        huDevice.model = "101.1.T0800480170NA2NAT101.900300G"
        huDevice.osName = "101.1.T0800480170NA2NAT101.900300G"
        huDevice.deviceUid = macAddress
        huDevice.osVersion = "1.1.000036"

        return huDevice
    }

}
