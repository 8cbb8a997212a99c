/*
 * Fetches a device's active receipts from the user service in a background AsyncTask and passes
 * them to a ReceiptRetrieverListener in onPostExecute. doInBackground builds a
 * GetActiveReceiptsRequest from the first DeviceInfo and calls getActiveReceipts. When the payload
 * is flagged encrypted, it is Base64-decoded and decrypted with the application secret, then
 * parsed as a JSON array. The status flag and server time are stored in fields during the
 * background step and read back in onPostExecute.
 */
package com.fenvovel.receipts

import android.os.AsyncTask
import android.util.Base64

import com.fenvovel.scout.context.ScoutContextHelper
import com.fenvovel.scout.data.store.UserContextDao
import com.fenvovel.scout.service.ServiceManager
import com.fenvovel.user.UserServiceException
import com.fenvovel.user.vo.DeviceInfo
import com.fenvovel.user.vo.GetActiveReceiptsRequest

import java.nio.charset.StandardCharsets
import java.util.Date

import org.json.JSONArray
import org.json.JSONException

class ReceiptRetriever(private var receiptRetrieverListener: ReceiptRetrieverListener) : AsyncTask<DeviceInfo, Unit, JSONArray?>() {

    /**
     * Becomes true as soon as status 13200 arrives, even if parsing later throws and the result
     * ends up null.
     */
    private var processCompletedSuccessfully = false
    /**
     * Stays 0 unless the service answered with status 13200.
     */
    private var currentServerTime: Long = 0L

    override fun doInBackground(vararg params: DeviceInfo): JSONArray? {
        UserReceiptManager.logger.debug("{} Receipt retriever doInBackground", UserReceiptManager.TAG)
        // execute must be given at least one DeviceInfo, and only the first one is used.
        return getUserReceiptsBasedOnDeviceInfo(params[0])
    }

    override fun onPostExecute(result: JSONArray?) {
        // A null result means no usable response, a non-13200 status or a caught exception. An
        // empty array means success with nothing decrypted, and anything else is the parsed
        // receipts.
        receiptRetrieverListener.onReceiveUserReceipts(processCompletedSuccessfully, result, currentServerTime)
    }

    private fun getUserReceiptsBasedOnDeviceInfo(deviceInfo: DeviceInfo): JSONArray? {
        val request = getActiveReceiptsRequest(deviceInfo)
        val serviceManager = ServiceManager.getInstance()
        val userService = serviceManager.userService
        try {
            val response = userService.getActiveReceipts(request)
            if (response != null) {
                if (response.status.statusCode == 13200) {
                    processCompletedSuccessfully = true
                    val receiptsInfo = response.activeReceipts
                    currentServerTime = response.systemUtcTimestamp
                    UserReceiptManager.logger.debug("{} Receipt retriever -> current server time: $currentServerTime meaning = {}", UserReceiptManager.TAG, Date(currentServerTime))
                    // A payload that is empty, or present but not flagged encrypted, yields an
                    // empty array instead of being parsed.
                    if (!receiptsInfo.isNullOrEmpty() && response.isEncrypted) {
                        val toDecrypt = Base64.decode(receiptsInfo, Base64.DEFAULT)
                        val secret = ScoutContextHelper.getInstance().applicationSecret
                        val secretBytes = secret.toByteArray(StandardCharsets.UTF_8)
                        // The UTF-8 bytes of the application secret are the key, and a null result
                        // falls through to the empty-array branch below.
                        val resultBytes = AdvancedEncryptionStandard.doDecrypt(secretBytes, toDecrypt)
                        if (resultBytes != null) {
                            val decryptedString = String(resultBytes, Charsets.UTF_8).trim()
                            // Text that is not a valid JSON array throws JSONException, which is
                            // caught below and ends in a null return.
                            val receiptsJsonArray = JSONArray(decryptedString)
                            ReceiptUtils.prettyPrintReceipts(receiptsJsonArray)
                            return receiptsJsonArray
                        } else {
                            UserReceiptManager.logger.debug("{} decrypted response is null", UserReceiptManager.TAG)
                            return JSONArray() // return empty JSON Array
                        }
                    } else {
                        return JSONArray() // return empty JSON Array
                    }
                } else {
                    UserReceiptManager.logger.debug("{} status code is not ok: {}", UserReceiptManager.TAG, response.status.statusCode)
                    return null
                }
            }
        } catch (e: UserServiceException) {
            // Only these two exception types are caught, and both reach the null return below.
            UserReceiptManager.logger.debug("{} getUserReceipts UserServiceException = {}", UserReceiptManager.TAG, e.message)
        } catch (e: JSONException) {
            UserReceiptManager.logger.debug("{} getUserReceipts JSONException = {}", UserReceiptManager.TAG, e.message)
        }

        return null
    }

    /**
     * The device fields macAddress and uniqueInstanceIdentifier and the context's userId and
     * instanceId are set to empty strings. The request therefore carries the remaining device
     * data, the application id, the signature and the secure token.
     */
    private fun getActiveReceiptsRequest(activeDeviceInfo: DeviceInfo): GetActiveReceiptsRequest {
        val request = GetActiveReceiptsRequest()

        // set device info
        request.deviceInfo = activeDeviceInfo
        request.deviceInfo.macAddress = ""
        request.deviceInfo.uniqueInstanceIdentifier = ""

        // set application information
        request.applicationId = ScoutContextHelper.getInstance().applicationId
        request.applicationSignature = ScoutContextHelper.getInstance().applicationSignature

        // set secure token
        request.secureToken = UserContextDao.getInstance().secureToken

        // set service context
        request.context = ScoutContextHelper.getInstance().getServiceContext("getUserReceipts")
        request.context.userContext.userId = ""
        request.context.userContext.instanceId = ""

        return request
    }

    companion object
}
