/*
 * Builds receipt objects for a trial offer, a fixed waikiki offer and Google Play purchases, and
 * passes them to ReceiptSaver for upload. Trial path: the tnOffer getter picks a three-year-free
 * offer from stored offer JSON, getFenvovelReceiptForTrialStartDate uses it with a start timestamp
 * to make a receipt whose expiry comes from getExpireTime, and saveTrialReceiptOnServer sends it.
 * Google path: createPurchaseDetails flattens a Purchase, getFenvovelReceiptForGoogleProduct turns
 * that into a receipt, and saveGoogleReceiptOnServer sends it. getMostRecentReceipt and
 * prettyPrintReceipts read receipt arrays, and all logging goes through UserReceiptManager's
 * logger and TAG.
 */
package com.fenvovel.receipts

import android.text.TextUtils
import com.android.billingclient.api.Purchase
import com.fenvovel.receipts.UserReceiptManager.TAG
import com.fenvovel.receipts.UserReceiptManager.logger
import com.fenvovel.scout.asset.service.UserServiceAsset
import com.fenvovel.scout.context.ScoutContextHelper
import com.fenvovel.scout.data.store.SecretSettingsDao
import com.fenvovel.user.vo.DeviceInfo
import com.fenvovel.user.vo.PaymentProcessor
import com.fenvovel.user.vo.FenvovelReceipt
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReceiptUtils {

    companion object {
        @JvmStatic
        fun saveTrialReceiptOnServer(
            fenvovelReceipt: FenvovelReceipt,
            trialStart: String,
            deviceInfoForReceipt: DeviceInfo,
            receiptSaverListener: ReceiptSaverListener
        ) {
            // trialStart only gates the upload and is not read otherwise. When it is empty no
            // ReceiptSaver is created, so the listener gets nothing from this call.
            if (TextUtils.isEmpty(trialStart)) {
                logger.debug("{} trial start is empty", TAG)
                return
            }
            val receiptSaverParams =
                ReceiptSaverParams(deviceInfoForReceipt, fenvovelReceipt)
            // Each call creates a new ReceiptSaver that owns this listener and receives the device
            // info and receipt together.
            ReceiptSaver(receiptSaverListener).execute(receiptSaverParams)
        }

        @JvmStatic
        fun saveGoogleReceiptOnServer(
            deviceInfo: DeviceInfo,
            fenvovelReceipt: FenvovelReceipt,
            receiptSaverListener: ReceiptSaverListener
        ) {
            logger.debug("{} saveGoogleReceiptOnServer", TAG)
            val receiptSaverParams =
                ReceiptSaverParams(deviceInfo, fenvovelReceipt)
            ReceiptSaver(receiptSaverListener).execute(receiptSaverParams)
        }

        /**
         * Returns null on any failure: an unparseable date or a JSON error while building or
         * logging. Unlike the trial and Google builders, this one sets no application id and no
         * purchase timestamp, only the offer expiry.
         */
        fun getFenvovelReceiptForWaikiki(expireDate: String): FenvovelReceipt? {
            val tnOffer = getTnOfferForWaikikiReceipt(expireDate)
            // The pattern has no time part, so the expiry becomes midnight at the start of that
            // day in the device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                val date: Date = simpleDateFormat.parse(expireDate)
                val fenvovelReceipt = FenvovelReceipt()
                fenvovelReceipt.setOfferCode(tnOffer.offerCode)
                fenvovelReceipt.setOfferVersion(tnOffer.offerVersion)
                fenvovelReceipt.setOfferExpiryUtcTimestamp(date.getTime())
                fenvovelReceipt.setReceiptArchivable(tnOffer.isReceiptArchivable)
                fenvovelReceipt.setPaymentProcessor(tnOffer.paymentProcessor)
                fenvovelReceipt.setSku(tnOffer.sku)
                fenvovelReceipt.setDescription(tnOffer.offerDescription)
                try {
                    // The receipt data is the offer's own JSON packet, so the server gets the full
                    // fixed offer, including the raw expiryDate string.
                    fenvovelReceipt.setReceiptData(tnOffer.toJsonPacket().toString())
                } catch (e: JSONException) {
                    logger.debug(
                        "{} convert TnOffer for waikiki to JSONObject fail; exception = {}",
                        TAG,
                        e.message
                    )
                    return null
                }
                // This try only guards the debug log, but a JSONException here still makes the
                // method return null even though the receipt is complete.
                try {
                    logger.debug(
                        "{} create receipt for waikiki: {}",
                        TAG, fenvovelReceipt.toJsonPacket()
                    )
                    return fenvovelReceipt
                } catch (e: JSONException) {
                    logger.debug(
                        "{} convert waikiki receipt -> json fail;  exception= {}",
                        TAG, e.message
                    )
                    return null
                }
            } catch (e: ParseException) {
                logger.debug(
                    "{} exception when parsing expire date for waikiki {}",
                    TAG, e.message
                )
                return null
            }
        }

        /**
         * Never returns null. If trialStart fails to parse, the receipt keeps only the application
         * id, offer code and offer version, with no timestamps, and the failure is only logged.
         */
        @JvmStatic
        fun getFenvovelReceiptForTrialStartDate(
            trialStart: String,
            lahainaOffer: TnOffer
        ): FenvovelReceipt {
            val fenvovelReceipt = FenvovelReceipt()
            fenvovelReceipt.setApplicationId(ScoutContextHelper.getInstance().applicationId)
            // When the offer has no code, the receipt keeps whatever offer code FenvovelReceipt
            // starts with.
            if (lahainaOffer.offerCode != null) {
                fenvovelReceipt.setOfferCode(lahainaOffer.offerCode)
            }
            fenvovelReceipt.setOfferVersion(lahainaOffer.offerVersion)
            val simpleDateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            try {
                val date: Date = simpleDateFormat.parse(trialStart)
                // The pay period value is parsed as an Int and used as years whatever its units
                // say; units are only logged. A non-numeric value throws NumberFormatException,
                // which the ParseException handler below does not catch.
                val payPeriod: Int = lahainaOffer.payPeriod.value.toInt()
                logger.debug("{} trial start pay period = {}", TAG, payPeriod)
                logger.debug(
                    "{} trial start interval = {}",
                    TAG,
                    lahainaOffer.payPeriod.units
                )
                // For example, a pay period value of "3" gives an expiry exactly three calendar
                // years after the parsed start.
                val expireTime = getExpireTime(date.getTime(), payPeriod)
                fenvovelReceipt.purchaseUtcTimestamp = date.getTime()
                fenvovelReceipt.setOfferExpiryUtcTimestamp(expireTime)
                logger.debug(
                    "{} starts in  = {}, expires in = {}",
                    TAG, java.util.Date(fenvovelReceipt.getPurchaseUtcTimestamp()),
                    java.util.Date(
                        fenvovelReceipt.getOfferExpiryUtcTimestamp()
                    )
                )
                fenvovelReceipt.setReceiptArchivable(lahainaOffer.isReceiptArchivable)
                fenvovelReceipt.setPaymentProcessor(lahainaOffer.paymentProcessor)
                fenvovelReceipt.setSku(lahainaOffer.sku)
                fenvovelReceipt.setDescription(lahainaOffer.offerDescription)
                try {
                    // If the offer cannot be serialised, receiptData stays unset and the receipt
                    // is still returned.
                    fenvovelReceipt.setReceiptData(lahainaOffer.toJsonPacket().toString())
                } catch (e: JSONException) {
                    logger.debug(
                        "{} convert TnOffer to JSONObject fail; exception = {}",
                        TAG, e.message
                    )
                }
                try {
                    logger.debug("{} create receipt : {}", TAG, fenvovelReceipt.toJsonPacket())
                } catch (e: JSONException) {
                    logger.debug(
                        "{} convert receipt -> json fail;  exception= {}",
                        TAG, e.message
                    )
                }
            } catch (e: ParseException) {
                logger.debug(
                    "{} exception when parsing the trial start date {}",
                    TAG, e.message
                )
            }
            return fenvovelReceipt
        }

        /**
         * Adds whole calendar years in the default time zone, keeping the time of day.
         * Calendar.add clamps the day, so 29 February plus one year gives 28 February. A negative
         * periodInYears moves the time back.
         */
        @JvmStatic
        fun getExpireTime(startTime: Long, periodInYears: Int): Long {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(startTime)
            calendar.add(Calendar.YEAR, periodInYears)
            val futureDate: Date = calendar.getTime()
            return futureDate.getTime()
        }


        @JvmStatic
        val receiptTimeFromSecretMenu: String?
            get() {
                // Returns the raw stored setting for this key, which may be null. The getter only
                // reads and logs it.
                val time1 = SecretSettingsDao.getInstance().getSettings("receiptTimeSetByUser")
                logger.debug("{} current time from secret menu = {}", TAG, time1)
                return time1
            }

        /**
         * Reloads the offers JSON on every access and returns the first entry whose sku is one of
         * the two three-year-free skus. Returns null when the JSON is missing or has no keys, when
         * no entry matches, or on a JSON error; an error in one entry stops the scan of the rest.
         */
        @JvmStatic
        val tnOffer: TnOffer?
            get() {
                val availableOffersJson = UserServiceAsset.getInstance().loadAvailableOffer()
                // length() on a JSONObject counts its keys, so an empty object is treated the same
                // as no offers.
                if (availableOffersJson == null || availableOffersJson.length() == 0) {
                    logger.debug("{} no available offers", TAG)
                    return null
                }
                try {
                    // A missing "available_offers" key throws JSONException, so the getter returns
                    // null rather than crashing.
                    val availableOffers = availableOffersJson.getJSONArray("available_offers")
                    for (i in 0 until availableOffers.length()) {
                        val availableOffer = availableOffers.getJSONObject(i)
                        val tnOffer = TnOffer()
                        tnOffer.fromJSonPacket(availableOffer)
                        if (tnOffer.sku != null) {
                            if ((tnOffer.sku == "com.fenvovel.scoutgpslink.3yearfree"
                                        || tnOffer.sku == "com.fenvovel.scoutgpslinkcanada.3yearfree")
                            ) {
                                return tnOffer
                            }
                        }
                    }
                } catch (e: JSONException) {
                    logger.debug("{} getTnOffer exception = {}", TAG, e.message)
                }

                return null
            }

        /**
         * Every field is a constant except expiryDate, so two calls differ only in that string.
         */
        private fun getTnOfferForWaikikiReceipt(expiryDate: String): TnOffer {
            val tnOffer: TnOffer = TnOffer()
            tnOffer.isReceiptArchivable = true
            tnOffer.offerDescription = "Toyota Waikiki"
            val partnerFeatures: ArrayList<String> = ArrayList<String>()
            partnerFeatures.add("WAIKIKI")
            tnOffer.premiumFeatures = partnerFeatures
            tnOffer.level = 100
            tnOffer.name = "Toyota Waikiki"
            tnOffer.offerCode = "tngl_waikiki_subsidy"
            tnOffer.offerVersion = "1"
            tnOffer.payPeriod = TnPayPeriod()
            tnOffer.payPeriod.units = TnPayPeriod.TnPayPeriodUnits.YEAR
            tnOffer.payPeriod.value = "1"
            tnOffer.gracePeriod = TnPayPeriod()
            tnOffer.gracePeriod.units = TnPayPeriod.TnPayPeriodUnits.DAY
            tnOffer.gracePeriod.value = "1"
            tnOffer.paymentProcessor = PaymentProcessor.FENVOVEL
            tnOffer.tnOfferPaymentType = TnOffer.TnOfferPaymentType.NO_CHARGE
            tnOffer.expiryDate = expiryDate
            tnOffer.sku = ("com.fenvovel.scoutgpslink.waikiki.subsidy")
            tnOffer.mapSource = ("OSM")
            tnOffer.addressSource = ("Fenvovel")
            tnOffer.poiSource = ("Factual")
            tnOffer.trafficSource = ("clearchannel")
            tnOffer.currency = OfferPrice()
            tnOffer.currency.isocode = "USD"
            tnOffer.currency.value = "0"
            return tnOffer
        }


        /**
         * Picks the receipt with the latest offer_expiry_utc_timestamp and skips entries without
         * that key. It returns null for an empty array or when no entry has the key. Date.after is
         * strict, so ties keep the earlier entry: expiries 100, 300, 300 return the element at
         * index 1. An element that is not an object, or a timestamp that is not a number, throws
         * JSONException to the caller.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getMostRecentReceipt(userReceiptsForDevice: JSONArray): JSONObject? {
            var prettyDate: Date? = null
            var mostRecentReceipt: JSONObject? = null
            for (k in 0 until userReceiptsForDevice.length()) {
                val receipt = userReceiptsForDevice.getJSONObject(k)
                if (receipt.has("offer_expiry_utc_timestamp")) {
                    val timestamp = receipt.getLong("offer_expiry_utc_timestamp")
                    val date: Date = java.util.Date(timestamp)
                    if (prettyDate == null) {
                        mostRecentReceipt = receipt
                        prettyDate = date
                    } else if (date.after(prettyDate)) {
                        mostRecentReceipt = receipt
                        prettyDate = date
                    }
                }
            }
            return mostRecentReceipt
        }

        /**
         * Only logs. Each entry has its own try, so one malformed element is logged and the
         * remaining ones are still printed. Receipt numbers are shown one-based.
         */
        fun prettyPrintReceipts(userReceiptsForDevice: JSONArray) {
            logger.debug(
                "{} total nr of receipts = {}\n-------------------------------------------\n",
                TAG,
                userReceiptsForDevice.length()
            )
            for (k in 0 until userReceiptsForDevice.length()) {
                try {
                    val jsonObject = userReceiptsForDevice.getJSONObject(k)
                    logger.debug("{} receipt nr = {}", TAG, (k + 1))
                    if (jsonObject.has("offer_expiry_utc_timestamp")) {
                        val expiryTimestamp = jsonObject.getLong("offer_expiry_utc_timestamp")
                        val expiryDate = java.util.Date(expiryTimestamp)
                        logger.debug("{} expiration date = {}", TAG, expiryDate)
                    }
                    logger.debug(
                        "{} is: {}\n-------------------------------------------\n",
                        TAG, jsonObject
                    )
                } catch (e: JSONException) {
                    logger.debug("{} exception:{}", TAG, e.message)
                }
            }
        }


        /**
         * The purchase and expiry times come from the caller, not from the Purchase; only the raw
         * JSON, sku and order id are taken from it.
         */
        @JvmStatic
        fun createPurchaseDetails(
            purchase: Purchase,
            purchaseTime: Long,
            expireTime: Long
        ): PurchaseDetails {
            val details = PurchaseDetails()
            details.receiptData = purchase.originalJson
            // A quantity above one is rejected with IllegalArgumentException before any sku is
            // read.
            if (purchase.quantity > 1) {
                throw IllegalArgumentException("Purchase contains multiple products in a single transaction")
            }

            // single() throws when the purchase lists no skus or more than one, so each detail
            // holds exactly one product.
            details.sku = purchase.skus.single()
            details.purchaseTime = purchaseTime
            details.expireTime = expireTime
            details.transactionID = purchase.orderId
            return details
        }

        /**
         * The canada flag chooses between two fixed product strings, each used as both offer code
         * and sku. The description, version "1", non-archivable flag and GOOGLE_PLAY processor are
         * the same for both.
         */
        @JvmStatic
        fun getFenvovelReceiptForGoogleProduct(
            purchaseDetails: PurchaseDetails,
            canada: Boolean
        ): FenvovelReceipt {
            logger.debug(
                "{} getFenvovelReceiptForGoogleProduct -> sku: {}, purchase time: {}, orderID: {}",
                TAG, purchaseDetails.sku, purchaseDetails.purchaseTime,
                purchaseDetails.transactionID
            )
            val fenvovelReceipt = FenvovelReceipt()
            fenvovelReceipt.setApplicationId(ScoutContextHelper.getInstance().applicationId)
            fenvovelReceipt.setReceiptArchivable(false)
            fenvovelReceipt.setDescription("1 year Scout HU vehicle experience")
            fenvovelReceipt.setOfferVersion("1")
            fenvovelReceipt.setPaymentProcessor(PaymentProcessor.GOOGLE_PLAY)
            if (canada) {
                logger.debug(
                    "{} google offer code for CA build{}",
                    TAG, "com.fenvovel.scoutgpslinkcanada.1yearpaid"
                )
                fenvovelReceipt.setOfferCode("com.fenvovel.scoutgpslinkcanada.1yearpaid")
                fenvovelReceipt.setSku("com.fenvovel.scoutgpslinkcanada.1yearpaid")
            } else {
                fenvovelReceipt.setOfferCode("com.fenvovel.scoutgpslink.1yearpaid")
                fenvovelReceipt.setSku("com.fenvovel.scoutgpslink.1yearpaid")
                logger.debug(
                    "{} google offer code for US build{}",
                    TAG, "com.fenvovel.scoutgpslink.1yearpaid"
                )
            }

            // receiptData carries the purchase's original JSON as set by createPurchaseDetails, so
            // the server gets the store's own record.
            fenvovelReceipt.setReceiptData(purchaseDetails.receiptData)
            fenvovelReceipt.purchaseUtcTimestamp = purchaseDetails.purchaseTime
            fenvovelReceipt.setOfferExpiryUtcTimestamp(purchaseDetails.expireTime)
            fenvovelReceipt.setTransactionId(purchaseDetails.transactionID)
            // Unlike the other builders, this log call is not wrapped in a try, so any exception
            // from toJsonPacket reaches the caller instead of being logged.
            logger.debug(
                "{} google fenvovel receipt = {}",
                TAG, fenvovelReceipt.toJsonPacket().toString()
            )
            return fenvovelReceipt
        }
    }
}
