/*
 * Wraps a Play Billing client that sells one yearly in-app product and reports results to two
 * listeners. Construction builds the client and connects. A successful setup triggers a query for
 * the product's details, which are stored and handed to the BillingListener. launchPurchaseFlow
 * needs both a live connection and those stored details, and shows a dialog otherwise. Purchase
 * results arrive in onPurchasesUpdated and pass through handlePurchase. An unacknowledged purchase
 * is consumed before the PurchaseListener hears of completion, and the connection is then ended.
 */
package com.fenvovel.receipts

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.scout.module.BaseFragmentActivity

import org.slf4j.LoggerFactory

class BillingManager(
    private val activity: Activity,
    private val billingListener: BillingListener,
    private val canadaBuild: Boolean
) :
    PurchasesUpdatedListener {

    /**
     * Built in init with this object as its purchase listener, so every purchase result lands in
     * onPurchasesUpdated.
     */
    private val billingClient: BillingClient
    /**
     * Set to true only after setup returns OK. It is cleared on disconnect or endConnection, and
     * it gates both startConnection and launchPurchaseFlow.
     */
    private var isServiceConnected = false
    /**
     * Stays null until a details query succeeds. While null, launchPurchaseFlow shows the error
     * dialog instead of billing.
     */
    private var userSkuDetail: SkuDetails? = null
    /**
     * Replaced on every launchPurchaseFlow call. While it is null, onPurchasesUpdated ignores
     * results entirely.
     */
    private var purchaseListener: PurchaseListener? = null
    /**
     * Counts disconnects since the last successful setup and is reset to 0 on OK. Example: the
     * first three disconnects take it to 1, 2 and 3 and each retries; the fourth makes it 4, which
     * fails the <= 3 test, so reconnecting stops.
     */
    private var nrOfFailureConnections: Int = 0
    private var logger = LoggerFactory.getLogger("SCOUT/APP")

    init {

        // Pending purchases are enabled here, so handlePurchase can later see states other than
        // PURCHASED.
        billingClient = BillingClient.newBuilder(activity).setListener(this)
            .enablePendingPurchases().build()

        if (!billingClient.isReady) {
            startConnection()
        }
    }

    /**
     * Does nothing while a connection is already marked live, so repeated calls do not stack
     * connection attempts.
     */
    private fun startConnection() {
        if (!isServiceConnected) {
            billingClient.startConnection(object : BillingClientStateListener {
                /**
                 * Called to notify that setup is complete.
                 *
                 * @param billingResult The billing result of the setup.
                 */
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK setup marks the service connected and fetches product details,
                    // and that fetch is the only place userSkuDetail gets filled.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        isServiceConnected = true
                        nrOfFailureConnections = 0
                        logger.debug("{} onBillingSetupFinished with SUCCESS", TAG)
                        querySkuDetailsAsync()
                    } else {
                        // A non-OK setup is only logged; no retry starts from here, and
                        // isServiceConnected stays false.
                        logger.debug(
                            "{} " + "BillingClientStateListener response code:" + billingResult.responseCode, TAG
                        )
                    }
                }

                /**
                 * Called when the support Play Store billing service disconnected.
                 *
                 * Note: this does not remove billing service connection itself - this binding, to the
                 * Play Store service should be maintained until [BillingClient.endConnection]
                 * is called.
                 */
                override fun onBillingServiceDisconnected() {
                    logger.debug("{} " + "onBillingServiceDisconnected", TAG)
                    isServiceConnected = false
                    nrOfFailureConnections++

                    if (nrOfFailureConnections <= 3) {
                        // Pauses the callback's thread for 500 ms before the next attempt.
                        Thread.sleep(500)
                        startConnection() // try to reconnect
                    }
                }
            })
        }
    }

    /**
     * Acts only while the client reports ready. Clearing the flag means a later launchPurchaseFlow
     * shows the dialog until a new connection succeeds.
     */
    fun endConnection() {
        if (billingClient.isReady) {
            logger.debug("{} endConnection with google iab", TAG)
            billingClient.endConnection()
            isServiceConnected = false
        }
    }

    // this builds a list of SkuDetailParams for fetching Sku details.
    private fun getManagedProductDetails(): SkuDetailsParams {
        // Requests exactly one in-app SKU, with the id chosen by canadaBuild.
        val skuDetails = SkuDetailsParams.newBuilder()
        val managedProducts: MutableList<String> = ArrayList()
        if (canadaBuild) {
            logger.debug(
                "{} " + "getManagedProductDetails for canada build " + "com.fenvovel.scout4carscanada.consumable.yearly", TAG
            )
            managedProducts.add("com.fenvovel.scout4carscanada.consumable.yearly")
        } else {
            logger.debug(
                "{} " + "getManagedProductDetails for us build " + "com.fenvovel.scout4cars.consumable.yearly", TAG
            )
            managedProducts.add("com.fenvovel.scout4cars.consumable.yearly")
        }
        skuDetails.setSkusList(managedProducts).setType(BillingClient.SkuType.INAPP)
        return skuDetails.build()
    }

    /**
     * Runs after each successful setup, so a reconnect refreshes userSkuDetail and calls
     * onSkuDetailsReceived again.
     */
    private fun querySkuDetailsAsync() {
        val skuDetailsParams = getManagedProductDetails()
        billingClient.querySkuDetailsAsync(
            skuDetailsParams,
            object : SkuDetailsResponseListener {
                /**
                 * Listener interface for the callback that provides the result of querying sku details.
                 */
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?
                ) {
                    logger.debug("{} skudetails:  $skuDetailsList", TAG)
                    // Needs an OK code and a non-empty list; otherwise only the code is logged and
                    // userSkuDetail keeps its previous value.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                        for (skuDetailsItem in skuDetailsList) {
                            logger.debug(
                                "{} " + "sku: sku = " + skuDetailsItem.sku + ", description is: " + skuDetailsItem.description + " , price = " + skuDetailsItem.price + ", " + skuDetailsItem.originalJson, TAG
                            )
                            // Each item overwrites the field, so the last item in the list is the
                            // one kept; with one requested SKU that is its details.
                            userSkuDetail = skuDetailsItem
                        }
                        // Cannot be null here, because the loop ran at least once over a non-empty
                        // list.
                        billingListener.onSkuDetailsReceived(userSkuDetail!!)
                    } else {
                        logger.debug(
                            "{} " + "SkuDetailsResponseListener response code: " + billingResult.responseCode, TAG
                        )
                    }
                }
            })
    }

    fun launchPurchaseFlow(purchaseListener: PurchaseListener) {
        // Stored before the connection check, so the listener is in place even when the dialog
        // path is taken.
        this.purchaseListener = purchaseListener
        if (isServiceConnected && userSkuDetail != null) {
            val billingflowParams = BillingFlowParams.newBuilder().setSkuDetails(userSkuDetail!!)
                .build()
            val billingResult = billingClient.launchBillingFlow(
                activity, billingflowParams
            )
            logger.debug("{} launchBillingFlow for:${userSkuDetail!!.sku} sku", TAG)
            // Only the launch code is logged. The purchase outcome arrives later through
            // onPurchasesUpdated.
            logger.debug("{} " + "launchBillingFlow response:" + billingResult.responseCode, TAG)
        } else {
            // Built on the current top activity rather than the constructor's activity, which
            // still supplies the string resources.
            AlertDialog.Builder(BaseFragmentActivity.topActivity()).setMessage(
                activity.getString(R.string.billing_can_not_connect)
            ).setPositiveButton(activity.getString(R.string.billing_dialog_ok),
                DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }).setCancelable(true).show()
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        logger.debug("{} onPurchasesUpdated", TAG)
        // Without a listener from launchPurchaseFlow, nothing below runs, whatever the result
        // code.
        purchaseListener?.let {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) {
                logger.debug("{} " + "purchaseslist nr = " + purchases.size, TAG)
                for (originalPurchase in purchases) {
                    logger.debug(
                        "{} " + "purchase = " + originalPurchase.originalJson + "; order id = " + originalPurchase.orderId + "; signature = " + originalPurchase.signature, TAG
                    )
                    handlePurchase(originalPurchase)
                }

            } else if (billingResult.responseCode
                == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            ) {
                // An item already owned but not yet processed is picked up by querying owned
                // in-app purchases and running each one through handlePurchase. This path does not
                // report an error to the listener.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                    object : PurchasesResponseListener {
                        /**
                         * Callback for non-consumable items, or subscription fetch.
                         *
                         * @param billingResult The billing result.
                         * @param purchaseListHistory List of purchases.
                         */
                        override fun onQueryPurchasesResponse(
                            billingResult: BillingResult, purchaseListHistory: MutableList<Purchase>
                        ) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseListHistory.isNotEmpty()
                            ) {
                                for (purchase in purchaseListHistory) {
                                    // Each entry is rebuilt as a Purchase from its JSON and
                                    // signature before handling.
                                    handlePurchase(Purchase(purchase.originalJson, purchase.signature))
                                }
                            }
                        }
                    })
            } else {
                // Every other code, such as a user cancel, is passed on to the listener as the raw
                // response code.
                it.onPurchaseReceivedError(billingResult.responseCode)
                logger.debug(
                    "{} " + "onPurchasesUpdated billing response: " + billingResult.responseCode, TAG
                )
            }
        }
    }

    /**
     * Only PURCHASED state leads anywhere. Pending or other states are logged and go no further.
     */
    private fun handlePurchase(purchase: Purchase) {
        logger.debug("{} purchase state:  " + purchase.purchaseState, TAG)

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // An already-acknowledged purchase completes at once, and the connection is left open.
            if (purchase.isAcknowledged) {
                logger.debug("{} purchase:  " + purchase.originalJson + " has been acknowledge", TAG)
                purchaseListener?.onPurchaseCompleted(purchase)
            } else {
                logger.debug("{} purchase: " + purchase.originalJson + " has NOT been acknowledge -- MUST acknowledge it", TAG)
                // An unacknowledged purchase is consumed by its token. Completion is reported, and
                // the connection ended, only if consumption returns OK; a failed consume is just
                // logged.
                val consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                billingClient.consumeAsync(consumeParams.build(),
                    object : ConsumeResponseListener {
                        /**
                         * Called to notify that a consumption operation has finished.
                         *
                         * @param billingResult The [BillingResult] of the operation.
                         */
                        override fun onConsumeResponse(
                            billingResult: BillingResult, purchaseToken: String
                        ) {
                            logger.debug(
                                "{} " + "onConsumeResponse: " + billingResult.responseCode, TAG
                            )
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                purchaseListener?.onPurchaseCompleted(purchase)
                                endConnection()
                            }
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Passed as the first argument to every log line, filling the leading "{}" placeholder.
         */
        private const val TAG = "BillingManager"
    }
}
