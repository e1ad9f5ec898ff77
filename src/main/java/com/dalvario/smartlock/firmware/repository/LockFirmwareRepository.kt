/*
 * Hands each firmware, enrollment, lock key, delete and site update request straight to the
 * injected ApiHelper and returns its Flow of Resource unchanged, with no state, caching or mapping
 * of its own.
 */
package com.dalvario.smartlock.firmware.repository

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.firmware.model.data.EnrollmentData
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.network.api.ApiHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LockFirmwareRepository @Inject constructor(private val apiHelper: ApiHelper) {
    fun getFirmwareVersion(): Flow<Resource<FirmwareData>> = apiHelper.getFirmwareVersion()

    fun postEnrollment(enrollmentData: EnrollmentData): Flow<Resource<List<EnrollmentResult>>> =
        apiHelper.postEnrollment(enrollmentData)

    /**
     * serialNo goes through unchecked, so an empty or unknown serial is left to ApiHelper and the
     * server.
     */
    fun getLockEnrolmentKey(serialNo: String): Flow<Resource<ExistingLiveLock>> = apiHelper.getLockKey(serialNo)

    /**
     * This and updateLockSite yield Resource<Any>, so callers can check only the request state,
     * not read a typed body.
     */
    fun deleteLock(serialNo: String): Flow<Resource<Any>> = apiHelper.deleteLock(serialNo)

    fun updateLockSite(updateLockSiteData: UpdateLockSiteData): Flow<Resource<Any>> =
        apiHelper.updateLockSite(updateLockSiteData)
}
