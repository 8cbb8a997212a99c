/*
 * Sends one receipt to the user service's saveReceipt in a background AsyncTask and reports a
 * single success flag to a ReceiptSaverListener. doInBackground hands the first ReceiptSaverParams
 * to saveFenvovelReceipt. That method fills a SaveReceiptRequest with application identity, secure
 * token, receipt, device info and service context, then records the outcome in
 * processCompletedSuccessfully. onPostExecute reads that field on the main thread.
 */
package com.fenvovel.receipts

import android.os.AsyncTask

import com.fenvovel.scout.context.ScoutContextHelper
import com.fenvovel.scout.data.store.UserContextDao
import com.fenvovel.scout.service.ServiceManager
import com.fenvovel.user.UserServiceException
import com.fenvovel.user.vo.DeviceInfo
import com.fenvovel.user.vo.SaveReceiptRequest
import com.fenvovel.user.vo.ServiceTarget
import com.fenvovel.user.vo.FenvovelReceipt

class ReceiptSaver(private var receiptSaverListener: ReceiptSaverListener) : AsyncTask<ReceiptSaverParams, Unit, Unit>() {

    /**
     * Starts true, and each handled failure path sets it false. Only a non-null response whose
     * status code is 13200 leaves it true.
     */
    private var processCompletedSuccessfully = true

    override fun doInBackground(vararg params: ReceiptSaverParams) {
        // Only the first params entry is used, and saveFenvovelReceipt's return value is ignored.
        // The listener reads the field instead.
        saveFenvovelReceipt(params[0].deviceInfo, params[0].fenvovelReceipt)
    }

    override fun onPostExecute(result: Unit) {
        receiptSaverListener.onSaveReceiptProcessedFinished(processCompletedSuccessfully)
    }

    private fun saveFenvovelReceipt(deviceInfo: DeviceInfo, fenvovelReceipt: FenvovelReceipt): Boolean {
        try {
            val request = SaveReceiptRequest()

            // set application information
            request.applicationId = ScoutContextHelper.getInstance().applicationId
            request.applicationSignature = ScoutContextHelper.getInstance().applicationSignature

            // set secure token
            request.secureToken = UserContextDao.getInstance().secureToken

            request.receipt = fenvovelReceipt

            request.deviceInfo = deviceInfo
            UserReceiptManager.logger.debug("{} saveReceipt for device info = {}", UserReceiptManager.TAG, deviceInfo)

            request.serviceTarget = ServiceTarget.DEVICE_INFO

            // set service context
            request.context = ScoutContextHelper.getInstance().getServiceContext("saveReceipt")

            val serviceManager = ServiceManager.getInstance()
            val response = serviceManager.userService.saveReceipt(request)

            // This check must come before reading status.statusCode below, since both the response
            // and its status may be null here.
            if (response == null || response.status == null) {
                UserReceiptManager.logger.debug("{} saveReceipt response is invalid", UserReceiptManager.TAG)
                processCompletedSuccessfully = false
                return processCompletedSuccessfully
            }

            UserReceiptManager.logger.debug("{} SaveReceiptResponse status code = {} and message = {}", UserReceiptManager.TAG, response.status.statusCode, response.status.message)
            // 13200 is the only status code treated as success, matching ReceiptRetriever.
            if (response.status.statusCode == 13200) {
                UserReceiptManager.logger.debug("{} SaveReceiptResponse success", UserReceiptManager.TAG)
            } else {
                processCompletedSuccessfully = false
                UserReceiptManager.logger.debug("{} SaveReceiptResponse status code = {}", UserReceiptManager.TAG, response.status.statusCode)
            }
        } catch (e: UserServiceException) {
            // Only UserServiceException is caught here; any other exception propagates out of
            // doInBackground.
            processCompletedSuccessfully = false
            UserReceiptManager.logger.debug("{} saveFenvovelReceipt exception = {}", UserReceiptManager.TAG, e.message)
        }

        return processCompletedSuccessfully
    }

    companion object
}
