/*
 * Holds the LiveData that lock enrolment screens observe for firmware lookups, enrolment posts,
 * enrolment-key lookups, lock deletion and site updates, and also downloads firmware files. Every
 * request follows one path: a caller posts a value into a MutableLiveData trigger, a switchMap
 * turns it into a LockFirmwareRepository flow, each emission passes through resourceStatus from
 * BaseViewModel, and the flow is collected as LiveData in viewModelScope. switchMap only runs
 * while its result is observed, so a screen must observe the output LiveData before a posted
 * trigger can reach the repository. downloadFirmware makes its own HTTP request and reports
 * through firmwareBytes.
 */
package com.dalvario.smartlock.firmware.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.User
import com.dalvario.smartlock.firmware.model.data.EnrollmentData
import com.dalvario.smartlock.firmware.model.data.EnrollmentResult
import com.dalvario.smartlock.firmware.model.data.ExistingLiveLock
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentData
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentStore
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentUser
import com.dalvario.smartlock.firmware.repository.LockFirmwareRepository
import com.dalvario.smartlock.lockdetails.model.data.UpdateLockSiteData
import com.dalvario.smartlock.login.model.FirmwareData
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.flow.map

@HiltViewModel
class EnrolFirmwareViewModel @Inject constructor(
    application: SmartLockApplication,
    private val firmwareRepository: LockFirmwareRepository
) : BaseViewModel(application) {
    /**
     * The Boolean value is never read, so posting either true or false starts a fresh firmware
     * version lookup.
     */
    val firmwareVersion: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * A new trigger makes switchMap drop the previous lookup, so observers only see the Resource
     * states of the latest request.
     */
    val latestFirmwareVersion: LiveData<Resource<FirmwareData>> = Transformations.switchMap(firmwareVersion) {
        firmwareRepository.getFirmwareVersion()
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }


    /**
     * Receives the result of downloadFirmware, which is either the whole file or an empty array
     * after a failed or incomplete download, so observers must test for size zero.
     */
    val firmwareBytes: MutableLiveData<ByteArray> by lazy {
        MutableLiveData<ByteArray>()
    }
    val enrollmentData: MutableLiveData<EnrollmentData> by lazy {
        MutableLiveData<EnrollmentData>()
    }
    /**
     * This is separate from enrollmentData, so single-lock and list enrolment results go to
     * different observers even though both call postEnrollment.
     */
    val singleDeviceEnrollmentData: MutableLiveData<EnrollmentData> by lazy {
        MutableLiveData<EnrollmentData>()
    }
    val enrollmentEvent: LiveData<Resource<List<EnrollmentResult>>> = Transformations.switchMap(enrollmentData) {
        // Each EnrollmentData posted to enrollmentData starts one postEnrollment call, and the
        // resulting list of Resource states arrives on enrollmentEvent.
        firmwareRepository.postEnrollment(enrollmentData.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }
    val singleDeviceEnrollmentEvent: LiveData<Resource<List<EnrollmentResult>>> = Transformations.switchMap(singleDeviceEnrollmentData) {
        firmwareRepository.postEnrollment(singleDeviceEnrollmentData.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }

    val lockSerialNo: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val enrolmentKey: LiveData<Resource<ExistingLiveLock>> = Transformations.switchMap(lockSerialNo) {
        firmwareRepository.getLockEnrolmentKey(lockSerialNo.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }

    val lockSerialNoScannedLock: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * Scanned serials arrive here through getLockEnrollmentKey, while lockSerialNo is set
     * directly, so results for the two kinds of lookup go to separate observers.
     */
    val enrolmentKeyScannedLock: LiveData<Resource<ExistingLiveLock>> = Transformations.switchMap(lockSerialNoScannedLock) {
        firmwareRepository.getLockEnrolmentKey(lockSerialNoScannedLock.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * postValue lets this be called from any thread; if several serials are posted before the main
     * thread runs, only the last one is looked up.
     */
    fun getLockEnrollmentKey(serialNumber: String) {
        lockSerialNoScannedLock.postValue(serialNumber)
    }



    fun sendEnrollmentList(
        data: List<LockEnrollmentData>,
        userData: User?,
        site: SitesData?
    ) {
        // Without both a user and a site there is nothing to build, so the call returns silently
        // and no event is emitted.
        if (userData == null || site == null) return
        val enrollmentUserData = EnrollmentData(
            data, LockEnrollmentUser(
                userData.dalvarioId,
                userData.fullName,
                userData.username,
                userData.employeeId
            ), LockEnrollmentStore(
                site.storeId.toInt(),
                site.storeName.toString()
            )
        )
        enrollmentData.postValue(enrollmentUserData)
    }

    fun sendSingleDeviceEnrollment(
        data: List<LockEnrollmentData>,
        userData: User?,
        site: SitesData?
    ) {
        // Builds the same payload as sendEnrollmentList, but the result is delivered on
        // singleDeviceEnrollmentEvent.
        if (userData == null || site == null) return
        val enrollmentUserData = EnrollmentData(
            data, LockEnrollmentUser(
                userData.dalvarioId,
                userData.fullName,
                userData.username,
                userData.employeeId
            ), LockEnrollmentStore(
                site.storeId.toInt(),
                site.storeName.toString()
            )
        )
        singleDeviceEnrollmentData.postValue(enrollmentUserData)
    }

    val deleteLockSerialNo: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * deleteLock and updateLockSite emit Resource<Any>, so observers get the status but no typed
     * body.
     */
    val deleteLock: LiveData<Resource<Any>> = Transformations.switchMap(deleteLockSerialNo) {
        firmwareRepository.deleteLock(deleteLockSerialNo.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }

    val updateLockSiteData: MutableLiveData<UpdateLockSiteData> by lazy {
        MutableLiveData<UpdateLockSiteData>()
    }
    val updateLockSite: LiveData<Resource<Any>> = Transformations.switchMap(updateLockSiteData) {
        firmwareRepository.updateLockSite(updateLockSiteData.value!!)
            .map { resourceStatus(it); it }
            .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * This is a blocking GET that buffers the whole file in memory and posts it to firmwareBytes,
     * so it must be called off the main thread.
     */
    fun downloadFirmware(link: String) {
        var connection: HttpURLConnection? = null
        val byteArrayOutputStream = ByteArrayOutputStream()  //output stream to read file
        try {
            val url = URL(link) // get the url
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.setRequestProperty(
                "Cookie",
                AddCookiesInterceptor.getCookies()
            )            // open the connection
            connection.connect()
            // contentLength is -1 when the server sends no length, which switches off the size
            // check below so whatever arrived is posted.
            val fileLength = connection.contentLength
            val inputStream = connection.getInputStream()
            var total: Long = 0
            var count: Int
            val data = ByteArray(1) // we read one byte at the time and save
            // read returns -1 at end of stream, which ends the loop; with a one-byte buffer, each
            // pass adds exactly one to total.
            while (inputStream.read(data).also { count = it } > 0) {
                total += count.toLong()
                byteArrayOutputStream.write(data)
            }
            inputStream.close()
            // an incomplete download is reported as an empty array
            if (fileLength > 0 && total.toInt() != fileLength)
                // Example: if the header says 1000 bytes but only 998 arrive, a new, empty array
                // is posted instead of the partial data.
                firmwareBytes.postValue(ByteArrayOutputStream().toByteArray())
            else
                firmwareBytes.postValue(byteArrayOutputStream.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
            // MalformedURLException is an IOException, so a bad link also ends up here and posts
            // an empty array.
            firmwareBytes.postValue(ByteArrayOutputStream().toByteArray())
        } finally {
            // This runs after both success and failure, so the connection is always released;
            // connection is still null if URL parsing failed.
            connection?.disconnect()
        }
    }
}
