/*
 * Tracks whether the user's trial or paid receipt still entitles the connected head unit, and
 * persists the state it needs in the "info" preferences file. A trial timestamp from the head unit
 * enters through checkTrialStartTimestamp, which clears per-unit state and calls retrieveReceipts.
 * The fetch callback filters the receipts, fixes the reference time, replays any purchase stored
 * earlier, then either saves a trial receipt or checks the most recent receipt and triggers the
 * end or subscription dialogs. Google purchases enter through saveGoogleReceipt. A request that
 * fails for lack of network sets pendingNetworkOperation, and updateConnectivityStatus runs it
 * again when internet returns.
 */
package com.fenvovel.receipts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.WelcomeFlowListener;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.sunset.SunsetManager;
import com.fenvovel.user.vo.DeviceInfo;
import com.fenvovel.user.vo.PaymentProcessor;
import com.fenvovel.user.vo.FenvovelReceipt;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAOBSystemData;

/**
 * Lazily created singleton: getInstance builds the single instance on first call without locking.
 * It listens for connectivity changes so it can rerun a pending network operation, and for
 * welcome-flow completion so it can show the deferred subscription dialog.
 */
public class UserReceiptManager implements TnConnectivityListener, WelcomeFlowListener {

    private static UserReceiptManager instance;

    private UserReceiptManager() {
    }

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public static final String TAG = UserReceiptManager.class.getSimpleName();

    private static final String PURCHASE_DETAILS = "PURCHASE_DETAILS";
    private static final String DEVICE_INFO = "DEVICE_INFO";
    private static final String CAR_BRAND_MODEL = "CAR_BRAND_MODEL";

    /**
     * Null means the receipts have not been fetched for the current head unit yet.
     * retrieveReceipts only contacts the server while this is null, and resetValuesSpecificToHU
     * sets it back to null to force a new fetch. New trial or Google receipts are appended to it
     * locally.
     */
    private JSONArray allUserReceipts;

    private PurchaseDetails purchaseDetails;
    private DeviceInfo huDeviceInfo;

    /**
     * Reference "now" for every remaining-time calculation. It stays 0 until
     * setCurrentTimeOnServer runs in the receipt fetch callback.
     */
    private long currentTimeOnServer;
    /**
     * -1 is the "not computed yet" marker. handleTrialReceipt sees -1 and re-evaluates the
     * receipts, and getRemainingDaysUntilUserProductExpires returns it as -1.
     */
    private long remainingDaysUntilUserProductExpires = -1L;
    private long remainingHoursUntilUserProductExpires = -1L;

    /**
     * Price in micro units, where 1,000,000 micros make one currency unit. It is filled only by
     * the product-details callback in initialiseBillingManager.
     */
    private long productPriceInMicros;

    private BillingManager billingManager;

    private String trialStartDate;

    /**
     * Set to true by saveHuDeviceInformation when no complete device info was stored yet. This
     * class never sets it back to false.
     */
    private boolean firstTimeConnectedToHu;//first time connected to HU since installed app
    private boolean connectedToHuInCurrentSession;//connected to HU in current session

    /**
     * Records which request to run again once internet returns. Only a failed receipt fetch or a
     * failed Google receipt save sets it.
     */
    private NetworkOperationType pendingNetworkOperation = NetworkOperationType.NO_OPERATION;
    /**
     * The retry counters are incremented before they are compared, so a failing request gets at
     * most three automatic retries after the first attempt. They reset on success or before a
     * replay triggered by connectivity.
     */
    private int nrOfRetriesForSavingGoogleReceipt;
    private int nrOfRetriesForGettingUserReceipts;

    private boolean hasGoogleSubscription;
    /**
     * Once true, retrieveDeviceInfo reads live data from UMAOBSystemData instead of the stored
     * copy. Nothing in this class resets it.
     */
    private boolean receivedTrialTimestamp;

    /**
     * Mode 0 is Context.MODE_PRIVATE. The field is initialised at construction, so
     * TnApplication.application must exist before the first getInstance call.
     */
    private SharedPreferences sharedPreferences = TnApplication.application.getApplicationContext()
        .getSharedPreferences("info", 0);
    private SubscriptionDialogManager subscriptionDialogManager = new SubscriptionDialogManager();

    public static UserReceiptManager getInstance() {
        if (instance == null) {
            instance = new UserReceiptManager();
        }

        return instance;
    }

    /**
     * Only ever false here. It is passed unchanged to ReceiptUtils and BillingManager.
     */
    private boolean isCanadaBuild = false;

    /**
     * resetValuesSpecificToHU nulls allUserReceipts just before checkTrialReceipt runs, so this
     * call always goes through retrieveReceipts and fetches fresh receipts for the head unit.
     */
    public void checkTrialStartTimestamp(String trialStartFromHu) {
        logger.debug("{} trial start from HU = {};\ntrial start has been received early: {}", TAG, trialStartFromHu, receivedTrialTimestamp);
        connectedToHuInCurrentSession = true;
        trialStartDate = trialStartFromHu;
        receivedTrialTimestamp = true;

        resetValuesSpecificToHU();
        PageManager.getPageManager().resetEndSubscription();
        checkTrialReceipt();
    }

    /**
     * Despite its name, this keeps only the receipts whose "sku" equals one of the four fixed
     * values below. Receipts without a sku, and entries that fail to parse, are dropped. A null
     * input returns null, and an input with no match returns an empty array, which later leads to
     * saving a trial receipt. Example: three receipts with one matching sku give a one-element
     * array.
     */
    private JSONArray getAllReceiptsExceptWaikiki(JSONArray allUserReceipts) {
        if (allUserReceipts == null) {
            return null;
        }
        JSONArray allReceiptsExceptWaikiki = new JSONArray();
        JSONObject receipt = null;
        for (int i = 0; i < allUserReceipts.length(); i++) {
            try {
                receipt = allUserReceipts.getJSONObject(i);
                boolean waikiApp = receipt.has("sku") &&
                    (receipt.getString("sku").equals("com.fenvovel.scoutgpslink.3yearfree")
                        || receipt.getString("sku").equals("com.fenvovel.scoutgpslinkcanada.3yearfree"));

                boolean savedWaikikiApp = receipt.has("sku") &&
                    (receipt.getString("sku").equals("com.fenvovel.scoutgpslink.1yearpaid")
                        || receipt.getString("sku").equals("com.fenvovel.scoutgpslinkcanada.1yearpaid"));

                if (waikiApp || savedWaikikiApp) {
                    allReceiptsExceptWaikiki.put(receipt);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return allReceiptsExceptWaikiki;
    }

    /**
     * Runs in three steps: it returns early unless complete device info exists, records a pending
     * fetch when offline, and fetches only when allUserReceipts is null. retrieveDeviceInfo can
     * block for up to about three seconds while it retries.
     */
    public void retrieveReceipts() {
        if (isHUDeviceInfoMissingFields(retrieveDeviceInfo())) {
            logger.debug("{} missing essential device information => user has not been connected to a 17CY HU", TAG);
            return;
        }

        if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
            logger.debug("{} user has no internet", TAG);
            pendingNetworkOperation = NetworkOperationType.RETRIEVE_RECEIPT;
            return;
        }

        if (allUserReceipts == null) {
            logger.debug("allUserReceipts == null -> should get them from server ------");

            // The filtered result is stored before success is checked, so a failed call that still
            // returned receipts leaves allUserReceipts non-null. The retry call below then does
            // not contact the server again.
            new ReceiptRetriever((withSuccess, receipts, serverTime) -> {
                allUserReceipts = getAllReceiptsExceptWaikiki(receipts);
                if (allUserReceipts != null) {
                    logger.debug("{} number of filtered receipts = {}", TAG, allUserReceipts.length());
                }

                if (!withSuccess) {
                    logger.debug("{} not with success:  {}", TAG, nrOfRetriesForGettingUserReceipts);
                    pendingNetworkOperation = NetworkOperationType.RETRIEVE_RECEIPT;
                    // Example: the first failure raises the counter to 1 and retries after 500 ms.
                    // The fourth failure raises it to 4 and stops, but the operation stays pending
                    // for the next connectivity change.
                    if (++nrOfRetriesForGettingUserReceipts <= 3) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            logger.debug("{} exception when trying to pause the thread when retrieving user receipts = {}", TAG, e.getMessage());
                        }
                        retrieveReceipts();
                    }
                    return;
                } else {
                    nrOfRetriesForGettingUserReceipts = 0;
                    if (pendingNetworkOperation == NetworkOperationType.RETRIEVE_RECEIPT) {
                        pendingNetworkOperation = NetworkOperationType.NO_OPERATION;
                    }
                }

                // A successful reply with no receipt array stops here, leaving the entitlement
                // state unchanged.
                if (allUserReceipts == null) {
                    return;
                }

                // The reference time must be set before the persisted purchase is replayed,
                // because processLocallyNewReceipt computes remaining days from
                // currentTimeOnServer.
                setCurrentTimeOnServer(serverTime);
                // A purchase whose upload failed after all retries was stored in preferences. It
                // is uploaded again now, and the stored copy is cleared only after the server
                // confirms.
                PurchaseDetails purchaseDetailsFromFile = getPurchaseDetailsFromFile();
                if (purchaseDetailsFromFile != null) {
                    logger.debug("{} found an unsaved google receipt {}", TAG, purchaseDetailsFromFile.toString());
                    this.purchaseDetails = purchaseDetailsFromFile;
                    saveGoogleReceipt(purchaseDetailsFromFile);
                } else {
                    logger.debug("{} no pending google receipt found", TAG);
                }

                // With no trial timestamp the receipts are checked directly. Otherwise
                // handleTrialReceipt first checks whether the car changed.
                if (TextUtils.isEmpty(trialStartDate)) {
                    checkUserReceiptsAvailability();

                } else {
                    handleTrialReceipt();
                }
            }).execute(retrieveDeviceInfo());
        }
    }

    private void checkTrialReceipt() {
        if (allUserReceipts != null) {
            handleTrialReceipt();
        } else {
            retrieveReceipts();
        }
    }

    /**
     * The stored device info is read before retrieveDeviceInfo, because that call may overwrite
     * the stored copy with the current unit. Both sides are compared by their toString output.
     */
    private void handleTrialReceipt() {
        logger.debug("{} handle receipt remaining days = {}", TAG, remainingDaysUntilUserProductExpires);
        DeviceInfo deviceInfoFromFile = getDeviceInfoFromFile();
        DeviceInfo deviceInfoFromUMA = retrieveDeviceInfo();
        boolean isDifferentCar = !deviceInfoFromFile.toString().equals(deviceInfoFromUMA.toString());

        if (firstTimeConnectedToHu) {
            logger.debug("{} we connected for the first time to this HU", TAG);
            checkUserReceiptsAvailability();
        } else if (isDifferentCar) {
            logger.debug("{} we connected to a different car", TAG);
            resetValuesSpecificToHU();
            PageManager.getPageManager().resetEndSubscription();
            retrieveReceipts();
        } else {
            logger.debug("{} we already checked the receipts or we connected to the same car => remaining days = {}", TAG, remainingDaysUntilUserProductExpires);
            // -1 means the receipts were never evaluated for this unit, so the full availability
            // check runs instead of the expiry check alone.
            if (remainingDaysUntilUserProductExpires == -1L) {
                checkUserReceiptsAvailability();
                return;
            }
            logger.debug("{} we already checked the receipts or we connected to the same car => remaining days = {}", TAG, remainingDaysUntilUserProductExpires);
            if (hasTrialOrSubscriptionExpired()) {
                logger.debug("{} user has no active receipts --- END DIALOG", TAG);
                PageManager.getPageManager().setEndSubscription();
            }
        }
    }

    private void resetValuesSpecificToHU() {
        this.allUserReceipts = null;
        remainingDaysUntilUserProductExpires = -1L;
        remainingHoursUntilUserProductExpires = -1L;
    }

    private void printUserReceipts() {
        logger.debug("{} total nr of receipts = {}", TAG, allUserReceipts.length());
        for (int i = 0; i < allUserReceipts.length(); i++) {
            try {
                logger.debug("{} receipt nr = {} : {}", TAG, i + 1, allUserReceipts.getJSONObject(i));
            } catch (JSONException e) {
                logger.debug("{} exception:{}", TAG, e.getMessage());
            }
        }
    }

    /**
     * The receipt is only logged. The result depends on currentTimeOnServer and on a fixed
     * deadline built in the device's default time zone. toDays truncates: a gap of 36 hours gives
     * 1 day and sets the hours field to 36. After the deadline it returns 0 and leaves the hours
     * field unchanged.
     */
    private long getRemainingDaysFromReceipt(JSONObject mostRecentReceipt) throws JSONException {
        Date today = new Date(currentTimeOnServer);
        logger.debug("{} now = {}", TAG, today);
        Calendar myDate = GregorianCalendar.getInstance();
        // This set call leaves seconds and milliseconds at their current values from getInstance,
        // so the deadline can vary by up to a minute between calls.
        myDate.set(2023, 11, 31, 23, 59);

        Date expirationDate = myDate.getTime();
        logger.debug("{} expiration date = {}", TAG, expirationDate);
        boolean nowIsAfterDate = today.after(expirationDate);
        logger.debug("{} now is after date:{}", TAG, nowIsAfterDate);
        if (!nowIsAfterDate) {
            long diff = expirationDate.getTime() - today.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            remainingHoursUntilUserProductExpires = TimeUnit.MILLISECONDS.toHours(diff);

            logger.debug("{} remainingHoursUntilUserProductExpires = {}", TAG, remainingHoursUntilUserProductExpires);
            logger.debug("{} found one active receipt = {}; expires in = {} days", TAG, mostRecentReceipt, days);

            return days;
        } else {

            return 0;
        }
    }

    /**
     * The reminder base is the reference time plus the remaining days. Example: 10 days left gives
     * currentTimeOnServer plus 864,000,000 ms. If the days are still -1, one day is subtracted.
     * The resulting purchase details are then saved locally and on the server.
     */
    public void saveGoogleReceipt(Purchase purchase) {
        logger.debug("{} save google receipt", TAG);
        hasGoogleSubscription = true;

        long reminderInterval = currentTimeOnServer + TimeUnit.DAYS.toMillis(remainingDaysUntilUserProductExpires);
        long expirationDate = ReceiptUtils.getExpireTime(reminderInterval, 1);

        this.purchaseDetails = ReceiptUtils.createPurchaseDetails(purchase, currentTimeOnServer, expirationDate);
        logger.debug("{} remaining days from active trial/subscription: {}", TAG, remainingDaysUntilUserProductExpires);

        logger.debug("{} google receipt expiration date = {}", TAG, new Date(purchaseDetails.getExpireTime()));
        saveGoogleReceipt(purchaseDetails);
    }

    /**
     * The local list is updated before the upload, so the entitlement reflects the purchase even
     * if the server call fails. Retries reuse this.purchaseDetails.
     */
    private void saveGoogleReceipt(PurchaseDetails purchaseDetails) {
        logger.debug("{} saveGoogleReceipt", TAG);
        this.purchaseDetails = purchaseDetails;
        FenvovelReceipt purchasedFenvovelReceipt = ReceiptUtils.getFenvovelReceiptForGoogleProduct(this.purchaseDetails, isCanadaBuild);
        processLocallyNewReceipt(purchasedFenvovelReceipt);

        ReceiptSaverListener googleReceiptSavingListener = withSuccess -> {
            logger.debug("{} Google onSaveReceiptProcessedFinished withSuccess:{}", TAG, withSuccess);
            if (!withSuccess) {
                logger.debug("{} not with success:  {}", TAG, nrOfRetriesForSavingGoogleReceipt);
                pendingNetworkOperation = NetworkOperationType.SAVE_GOOGLE_RECEIPT;
                if (++nrOfRetriesForSavingGoogleReceipt <= 3) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        logger.debug("{} exception when trying to pause the thread when saving google receipt = {}", TAG, e.getMessage());
                    }
                    saveGoogleReceipt(this.purchaseDetails);
                } else {
                    logger.debug("{} should save google purchase details in a file for further references", TAG);
                    // The details are stored as their toString text and read back with
                    // fromJSonPacket(new JSONObject(...)), so that text must be valid JSON.
                    sharedPreferences.edit().putString(PURCHASE_DETAILS, this.purchaseDetails.toString()).apply();
                }
                return;
            } else {
                nrOfRetriesForSavingGoogleReceipt = 0;
                if (pendingNetworkOperation == NetworkOperationType.SAVE_GOOGLE_RECEIPT) {
                    pendingNetworkOperation = NetworkOperationType.NO_OPERATION;
                }
            }

            // On Android, putString with null removes the key, so getPurchaseDetailsFromFile finds
            // nothing to replay.
            sharedPreferences.edit().putString(PURCHASE_DETAILS, null).apply();
        };

        ReceiptUtils.saveGoogleReceiptOnServer(retrieveDeviceInfo(), purchasedFenvovelReceipt, googleReceiptSavingListener);
    }

    /**
     * Does nothing when receipts were never fetched. Otherwise remaining days are reset to 0 and
     * then computed from a one-element array holding only the new receipt, so the new receipt
     * alone decides the result. If that step throws, the value stays 0.
     */
    private void processLocallyNewReceipt(FenvovelReceipt fenvovelReceipt) {
        logger.debug("{} add to the local receipts the new saved one: {}", TAG, allUserReceipts);
        if (allUserReceipts == null) {
            logger.debug("{} currently no user receipts", TAG);
            return;
        }
        JSONArray activeReceipt = new JSONArray();
        try {
            allUserReceipts.put(fenvovelReceipt.toJsonPacket());
            activeReceipt.put(fenvovelReceipt.toJsonPacket());
        } catch (JSONException e) {
            logger.debug("{} exception when trying to add the new receipt: {}", TAG, e.getMessage());
        }
        printUserReceipts();
        remainingDaysUntilUserProductExpires = 0;

        JSONObject mostRecentReceipt;
        try {
            mostRecentReceipt = ReceiptUtils.getMostRecentReceipt(activeReceipt);
            if (mostRecentReceipt != null) {
                remainingDaysUntilUserProductExpires = getRemainingDaysFromReceipt(mostRecentReceipt);
            }
        } catch (JSONException e) {
            logger.debug("{} processLocallyNewReceipt json exception = {}", TAG, e.getMessage());
        }
    }

    /**
     * A non-empty developer override takes priority and is parsed with Long.parseLong, which
     * throws NumberFormatException for non-numeric text. A server time of 0 falls back to the
     * device clock.
     */
    private void setCurrentTimeOnServer(long serverTime) {
        String timeFromDeveloperInput = ReceiptUtils.getReceiptTimeFromSecretMenu();
        if (TextUtils.isEmpty(timeFromDeveloperInput)) {
            if (serverTime == 0) {
                currentTimeOnServer = System.currentTimeMillis();
            } else {
                currentTimeOnServer = serverTime;
            }
        } else {
            currentTimeOnServer = Long.parseLong(timeFromDeveloperInput);
        }
        logger.debug("{} final currentServerTime = {}", TAG, new Date(currentTimeOnServer));
    }

    /**
     * Requires allUserReceipts to be non-null. An empty list starts a trial receipt save.
     * Otherwise the most recent receipt sets the remaining days. getString throws JSONException
     * when "payment_processor" is absent; the catch below handles it, so the subscription flag and
     * dialogs are reached only when the key exists.
     */
    private void checkUserReceiptsAvailability() {
        JSONObject mostRecentReceipt;
        try {
            if (allUserReceipts.length() == 0) {
                saveTrialReceiptOnServer();
            } else {
                mostRecentReceipt = ReceiptUtils.getMostRecentReceipt(allUserReceipts);
                if (mostRecentReceipt != null) {
                    remainingDaysUntilUserProductExpires = getRemainingDaysFromReceipt(mostRecentReceipt);

                    final boolean isFenvovelPaymentProcessor = PaymentProcessor.FENVOVEL.name().equals(mostRecentReceipt.getString("payment_processor"));
                    // Any processor other than FENVOVEL is treated as a Google subscription.
                    hasGoogleSubscription = mostRecentReceipt.has("payment_processor") && !isFenvovelPaymentProcessor;

                    // Whether the product has expired comes from SunsetManager, not from the
                    // remaining days computed above.
                    if (hasTrialOrSubscriptionExpired()) {
                        logger.debug("{} user receipt is EXPIRED --- END DIALOG", TAG);
                        PageManager.getPageManager().setEndSubscription();

                    } else {
                        logger.debug("{} user still has an active receipt for {} days", TAG, remainingDaysUntilUserProductExpires);
                        if (PageManager.getPageManager().isConnected()) {
                            checkIfSubscriptionOrRegionNotSupportedDialogIsEligibleToBeShown();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            logger.debug("{} checkUserReceiptsAvailability json exception: {}", TAG, e.getMessage());
        }
    }

    /**
     * Needs a trial start date, an offer from ReceiptUtils and complete device info; if any is
     * absent it returns without saving. Unlike a Google purchase, the new receipt is added to the
     * local list only after the server confirms the save.
     */
    private void saveTrialReceiptOnServer() {
        if (TextUtils.isEmpty(trialStartDate)) {
            logger.debug("{} user HAS NOT a trial receipt, but trialStartDate is EMPTY -> abort operation", TAG);
            return;
        }
        logger.debug("{} user HAS NOT a trial receipt --> start saving it", TAG);
        hasGoogleSubscription = false;
        TnOffer tnOffer = ReceiptUtils.getTnOffer();
        if (tnOffer != null) {
            FenvovelReceipt fenvovelReceipt = ReceiptUtils.getFenvovelReceiptForTrialStartDate(trialStartDate, tnOffer);
            ReceiptSaverListener trialReceiptSavingListener = isReceiptSavedSuccessfully -> {
                if (isReceiptSavedSuccessfully) {
                    processLocallyNewReceipt(fenvovelReceipt);
                }
            };
            DeviceInfo deviceInfo = retrieveDeviceInfo();
            if (!isHUDeviceInfoMissingFields(deviceInfo)) {
                logger.debug("{} saveTrialReceiptOnServer ", TAG);
                ReceiptUtils.saveTrialReceiptOnServer(fenvovelReceipt, trialStartDate, deviceInfo, trialReceiptSavingListener);
            } else {
                logger.debug("{} user HAS NOT details about HU --> abort operation", TAG);
            }
        }
    }

    /**
     * Returns -1 until the receipts have been evaluated, and 0 once the deadline has passed.
     */
    public int getRemainingDaysUntilUserProductExpires() {
        return (int) remainingDaysUntilUserProductExpires;
    }

    /**
     * True only when 1 to 23 whole hours remain. Example: 5 hours gives true, while 30 hours, 0
     * hours or the initial -1 give false.
     */
    public boolean isProductExpiringToday() {
        return remainingHoursUntilUserProductExpires >= 1L && remainingHoursUntilUserProductExpires <= 23L;
    }

    public boolean hasGoogleSubscription() {
        return hasGoogleSubscription;
    }


    // *** END DIALOG ***

    public boolean hasTrialOrSubscriptionExpired() {
        // Delegates entirely to SunsetManager's connection block. The receipt data tracked in this
        // class is not consulted.
        return SunsetManager.getInstance().isPreventCarConnect();
    }

    @Override
    public void onWelcomeFlowCompleted() {
        // Reached after checkIfSubscriptionOrRegionNotSupportedDialogIsEligibleToBeShown
        // registered this object as the welcome-flow listener. The dialog is shown only if the
        // head unit is still connected.
        logger.debug("{} received that welcome flow is completed", TAG);
        if (PageManager.getPageManager().isConnected()) {
            ((TnApplication) TnApplication.application).displaySubscriptionOrRegionNotSupportedDialog();
        }
    }

    public void checkIfSubscriptionOrRegionNotSupportedDialogIsEligibleToBeShown() {
        // In video mode the dialog waits for the welcome flow unless that flow was dismissed or
        // already completed. In any other mode it is shown at once.
        if (PageManager.getPageManager().isInVideoMode()) {
            logger.debug("{} we are in VPM mode", TAG);
            if (PageManager.getPageManager().isFtueHUDismissed()) {//welcome flow was dismissed => dialog should be shown immediately
                logger.debug("{} FTUE was dismissed", TAG);
                ((TnApplication) TnApplication.application).displaySubscriptionOrRegionNotSupportedDialog();
            } else if (UserContextDao.getInstance().isWelcomeFlowCompleted()) {//welcome flow is completed
                logger.debug("{} FTUE is completed on HU", TAG);
                ((TnApplication) TnApplication.application).displaySubscriptionOrRegionNotSupportedDialog();
            } else {//dialog is shown once the welcome flow completes
                logger.debug("{} register as welcome flow listener", TAG);
                PageManager.getPageManager().setWelcomeFlowListener(this);
            }
        } else {
            logger.debug("{} we are in RM mode", TAG);
            ((TnApplication) TnApplication.application).displaySubscriptionOrRegionNotSupportedDialog();
        }
    }

    // **** HANDLE HU DEVICE INFORMATION ****

    private DeviceInfo retrieveDeviceInfo() {
        // Before a trial timestamp arrives, the stored copy is returned. Afterwards live data is
        // tried up to three times with a one-second pause after each incomplete read. If every try
        // fails, it returns the previous huDeviceInfo, which is null if no read has ever
        // succeeded.
        logger.debug("{} retrieveDeviceInfo receivedTrialTimestamp = {}", TAG, receivedTrialTimestamp);

        if (!receivedTrialTimestamp) {
            huDeviceInfo = getDeviceInfoFromFile();
            logger.debug("{} user is not connected to a 17CY HU -> get device info from file = {}", TAG, huDeviceInfo);
            return huDeviceInfo;
        }

        for (int i = 0; i < 3; i++) {
            logger.debug("{} retry nr = {}", TAG, i);
            DeviceInfo deviceInfoFromUMA = getDeviceInfoFromUMA();
            logger.debug("{} getting device info from UMA library= {}", TAG, deviceInfoFromUMA);
            boolean missingFields = isHUDeviceInfoMissingFields(deviceInfoFromUMA);
            if (!missingFields) {
                huDeviceInfo = deviceInfoFromUMA;
                logger.debug("{} hu device stores information from UMA library: {}", TAG, deviceInfoFromUMA);
                // A complete live read is written to preferences only when it differs from the
                // stored copy or no stored copy exists.
                saveHuDeviceInformation();
                break;
            } else {
                logger.debug("{} UMA library doesn't have any info available", TAG);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    logger.debug("{} exception when trying to pause the thread = {}", TAG, e.getMessage());
                }
            }
        }

        return huDeviceInfo;
    }

    /**
     * The Bluetooth address fills both the MAC address and the device UID, the device type fills
     * both the model and the OS name, and the head-unit app version serves as the OS version.
     */
    private DeviceInfo getDeviceInfoFromUMA() {
        DeviceInfo info = new DeviceInfo();
        info.setMacAddress(UMAOBSystemData.getInstance().getBluetoothAddress());
        info.setModel(UMAOBSystemData.getInstance().getDeviceType());
        info.setOsName(UMAOBSystemData.getInstance().getDeviceType());
        info.setDeviceUid(UMAOBSystemData.getInstance().getBluetoothAddress());
        info.setOsVersion(UMAOBSystemData.getInstance().getHUAppVersion());
        return info;
    }

    /**
     * True when any of the five fields is null or empty. Callers treat true as meaning the user
     * never connected to a supported unit, or that the live data is not ready yet.
     */
    private boolean isHUDeviceInfoMissingFields(DeviceInfo deviceInfoFromMainPrefs) {
        return TextUtils.isEmpty(deviceInfoFromMainPrefs.getMacAddress()) ||
            TextUtils.isEmpty(deviceInfoFromMainPrefs.getModel()) ||
            TextUtils.isEmpty(deviceInfoFromMainPrefs.getOsName()) ||
            TextUtils.isEmpty(deviceInfoFromMainPrefs.getDeviceUid()) ||
            TextUtils.isEmpty(deviceInfoFromMainPrefs.getOsVersion());
    }

    /**
     * Compares the live info in huDeviceInfo with the stored copy. With no complete stored copy,
     * the connection is marked as the first one and the info is saved. With a different stored
     * copy, it is overwritten. Either save also records the car brand.
     */
    private void saveHuDeviceInformation() {
        DeviceInfo deviceInfoFromFile = getDeviceInfoFromFile();
        if (isHUDeviceInfoMissingFields(deviceInfoFromFile)) {
            logger.debug("{} first time connected to HU", TAG);
            firstTimeConnectedToHu = true;
            if (!isHUDeviceInfoMissingFields(huDeviceInfo)) {
                logger.debug("{} save device info in file: {}", TAG, huDeviceInfo);
                sharedPreferences.edit().putString(DEVICE_INFO, huDeviceInfo.toString()).apply();
                saveCarBrandModel();
            }
        } else {
            if (!huDeviceInfo.toString().equals(getDeviceInfoFromFile().toString())) {
                logger.debug("{} connected to a different car than the one saved", TAG);
                logger.debug("{} save device info in file: {}", TAG, huDeviceInfo);
                sharedPreferences.edit().putString(DEVICE_INFO, huDeviceInfo.toString()).apply();
                saveCarBrandModel();
            }
        }
    }

    /**
     * Stores one of two CarBrandModel names according to LahainaUtils, or an empty string when
     * neither check matches.
     */
    private void saveCarBrandModel() {
        String carBrandModel = "";
        if (LahainaUtils.isUserDrivingALexusCar()) {
            carBrandModel = CarBrandModel.LEXUS.name();
        } else if (LahainaUtils.isUserDrivingAToyotaCar()) {
            carBrandModel = CarBrandModel.TOYOTA.name();
        }
        sharedPreferences.edit().putString(CAR_BRAND_MODEL, carBrandModel).apply();
        logger.debug("{} save car brand model: {}", TAG, carBrandModel);
    }

    /**
     * Never returns null. With nothing stored, the default string is parsed, which yields an empty
     * DeviceInfo. Unparsable text is logged and also yields an empty object, which
     * isHUDeviceInfoMissingFields reports as incomplete.
     */
    private DeviceInfo getDeviceInfoFromFile() {
        DeviceInfo deviceInfoFromFile = new DeviceInfo();
        String deviceInfo;
        try {
            deviceInfo = sharedPreferences.getString(DEVICE_INFO, new DeviceInfo().toString());
            deviceInfoFromFile.fromJSonPacket(new JSONObject(deviceInfo));
        } catch (JSONException e) {
            logger.debug("{} exception when trying to create device info from file: {}", TAG, e.getMessage());
        }
        logger.debug("{} retrieved deviceInfoFromFile: {} ", TAG, deviceInfoFromFile);
        return deviceInfoFromFile;
    }

    public DeviceInfo getHuDeviceInfo() {
        return huDeviceInfo;
    }

    public String getCarBrandModel() {
        // Null means no brand was ever saved or it was deleted. An empty string means neither
        // brand check matched when it was saved.
        String carBrandModel = sharedPreferences.getString(CAR_BRAND_MODEL, null);
        logger.debug("{} retrieve car brand model from file = {}", TAG, carBrandModel);
        return carBrandModel;
    }

    // **** DELETE MANUALLY DATA STORED ****
    public void deleteAllStoredData() {
        // commit writes synchronously and returns whether the write succeeded, which is what gets
        // logged. In-memory receipts, device info and the first-connection flag are not cleared.
        logger.debug("{} deleted car brand model with success: {}", TAG, sharedPreferences.edit().remove(CAR_BRAND_MODEL).commit());
        logger.debug("{} deleted hu device info with success: {}", TAG, sharedPreferences.edit().remove(DEVICE_INFO).commit());
        logger.debug("{} deleted purchase details info with success: {}", TAG, sharedPreferences.edit().remove(PURCHASE_DETAILS).commit());
        remainingHoursUntilUserProductExpires = -1L;
        remainingDaysUntilUserProductExpires = -1L;
    }

    // **** BILLING MANAGER ****
    public void initialiseBillingManager(Activity activity) {
        logger.debug("{} initialise billing manager", TAG);
        // The product-details callback stores the price used by getFormattedProductPrice.
        billingManager = new BillingManager(activity, skuDetails -> {
                logger.debug("{} received product details = {}", TAG, skuDetails.getOriginalJson());
                productPriceInMicros = skuDetails.getPriceAmountMicros();
            }, isCanadaBuild);
    }

    public void launchPurchaseFlow(Activity activity, PurchaseListener purchaseListener) {
        if (billingManager == null) {
            // When no manager exists yet, the purchase flow starts from the product-details
            // callback, once details are available. This path does not record the price.
            billingManager = new BillingManager(activity, skuDetails -> {
                    billingManager.launchPurchaseFlow(purchaseListener);
                }, isCanadaBuild);
        } else {
            billingManager.launchPurchaseFlow(purchaseListener);
        }
    }

    public String getFormattedProductPrice() {
        // Example: 4,990,000 micros gives 4 and 990,000 / 10,000 = 99, so the result is "4.99".
        // 2,050,000 micros gives cents 5, padded to "2.05". Any fraction below one cent is
        // truncated.
        long priceWithoutCents = productPriceInMicros / 1000000;
        // two-digit cents from the micro units remainder
        long cents = productPriceInMicros % 1000000 / 10000;
        StringBuilder productPrice = new StringBuilder();
        productPrice.append(priceWithoutCents);
        productPrice.append(".");
        if (cents < 10) {
            productPrice.append("0");
        }
        productPrice.append(cents);
        return productPrice.toString();
    }

    /**
     * Returns null when nothing is stored or the stored text is not valid JSON. In that case
     * retrieveReceipts has no purchase to upload again.
     */
    private PurchaseDetails getPurchaseDetailsFromFile() {
        PurchaseDetails purchaseDetailsFromFile;
        String purchaseDetails = null;
        try {
            purchaseDetails = sharedPreferences.getString(PURCHASE_DETAILS, null);

            if (TextUtils.isEmpty(purchaseDetails)) {
                logger.debug("{} no info saved about purchase details => no need to save a google receipt", TAG);
                return null;
            } else {
                logger.debug("{} found purchase details information in file: {}", TAG, purchaseDetails);
                purchaseDetailsFromFile = new PurchaseDetails();
                purchaseDetailsFromFile.fromJSonPacket(new JSONObject(purchaseDetails));
                return purchaseDetailsFromFile;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SubscriptionDialogManager getSubscriptionDialogManager() {
        return subscriptionDialogManager;
    }

    @Override
    public void updateConnectivityStatus(boolean isNetworkAvailable, boolean isWifiNetworkAvailable) {
        logger.debug("{} updateConnectivityStatus isNetworkAvailable = {} and isWifiAvailable = {}", TAG, isNetworkAvailable, isWifiNetworkAvailable);
        // The flags passed in are ignored; internet availability is checked again through
        // TnConnectivityManager. The retry counter is reset before the replay so the replay gets
        // its full three retries.
        if (pendingNetworkOperation == NetworkOperationType.NO_OPERATION) {
            return;
        }

        if (TnConnectivityManager.getInstance().isInternetAvailable()) {
            logger.debug("{} request can be made for operation type = {}; receivedTrialTimestamp = {}", TAG, pendingNetworkOperation, receivedTrialTimestamp);
            if (pendingNetworkOperation == NetworkOperationType.RETRIEVE_RECEIPT) {
                nrOfRetriesForGettingUserReceipts = 0;
                retrieveReceipts();
            } else if (pendingNetworkOperation == NetworkOperationType.SAVE_GOOGLE_RECEIPT) {
                nrOfRetriesForSavingGoogleReceipt = 0;
                saveGoogleReceipt(purchaseDetails);
            }
        } else {
            logger.debug("{} still don t have internet", TAG);
        }
    }
}
