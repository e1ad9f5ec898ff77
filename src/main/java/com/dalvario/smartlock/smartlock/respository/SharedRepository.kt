/*
 * Forwards lock permission, zone, transaction, BLE scan and device detail requests to the injected
 * ApiHelper and returns each call's result unchanged. The transaction and BLE scan posts first
 * wrap their data in a one-entry map, so the sent body nests it under a "payload" key.
 */
package com.dalvario.smartlock.smartlock.respository

import com.dalvario.smartlock.database.entity.BleScanData
import com.dalvario.smartlock.database.entity.TransactionData
import com.dalvario.smartlock.lockdetails.updatelockdetails.model.data.UpdateDeviceDetailsData
import com.dalvario.smartlock.network.api.ApiHelper
import javax.inject.Inject

class SharedRepository @Inject constructor(
    private val apiHelper: ApiHelper
) {
    /**
     * The digest is passed through as given; nothing is computed from it here.
     */
    fun getLockPermissions(
        userid: String,
        digest: String
    ) = apiHelper.getLockPermissions(userid, digest)

    fun postTransactions(transactionData: TransactionData) = apiHelper.postTransactions(
        HashMap<String, Any>().apply {
            put("payload", transactionData)
        }
    )

    fun postBleScanList(bleScanData: List<BleScanData>) = apiHelper.postBleScanList(
        HashMap<String, Any>().apply {
            put("payload", bleScanData)
        }
    )

    // Zones API
    fun postFetchAllZones() = apiHelper.postFetchAllZones()


    // Update device details
    fun postUpdateDeviceDetails(updateDeviceDetailsData : UpdateDeviceDetailsData) =
        apiHelper.postUpdateDeviceDetails(updateDeviceDetailsData)
}
