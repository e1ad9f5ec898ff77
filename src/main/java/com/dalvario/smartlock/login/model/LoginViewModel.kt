/*
 * Drives the login flow through LiveData triggers that are each mapped by switchMap to a
 * LoginRepository flow. Posting a customer ID runs the tenant lookup, and storing its result
 * points hostSelectionInterceptor at the tenant's host. Posting a PIN then runs verification
 * against that host, and the response is stored as user, API key and site rows. Login, logout and
 * stored-logout audits each have their own trigger and result stream. Each emitted Resource passes
 * through resourceStatus before observers see it.
 */
package com.dalvario.smartlock.login.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.common.model.AuditData
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.database.entity.LogOutData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.User
import com.dalvario.smartlock.login.repository.LoginRepository
import com.dalvario.smartlock.utils.LoginEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class LoginViewModel @Inject constructor(application: SmartLockApplication,
                                         loginRepository: LoginRepository) : BaseViewModel(application) {
    /**
     * Trigger for customerUrl: each value posted here starts a new lookup.
     */
    val mCustomerId: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val mLoginPin: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val insertCustomerData: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val mCustomerIdForEditext: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * The three audit triggers feed auditLogin, auditLogout and storedAuditLogout, so observers
     * can tell each kind of audit result apart.
     */
    val auditLoginData: MutableLiveData<HashMap<String, Any>> by lazy { MutableLiveData<HashMap<String, Any>>() }
    val auditLogoutData: MutableLiveData<HashMap<String, Any>> by lazy { MutableLiveData<HashMap<String, Any>>() }
    val storedAuditLogoutData: MutableLiveData<HashMap<String, Any>> by lazy { MutableLiveData<HashMap<String, Any>>() }

    /**
     * API call to get customer URL
     */
    fun getCustomerUrl(customerId: String) {
        // postValue delivers on the main thread later, so customerUrl fires after this call
        // returns, not inside it.
        mCustomerId.postValue(customerId)
    }

    /**
     * switchMap drops the previous lookup's LiveData when a new ID arrives, so only the latest
     * request's results reach observers.
     */
    val customerUrl: LiveData<Resource<CustomerData>> = Transformations.switchMap(mCustomerId) {
        loginRepository.getCustomerUrl(mCustomerId.value!!)
                .onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * Insert customer details
     */
    fun updateCustomerDetails(data: CustomerData) {
        // Existing customer data is cleared before the new record is inserted, and the insert's
        // Long result is posted to insertCustomerData.
        databaseRepository.clearCustomerData()
        data.tenantDomain = getHttpsCustomerUrl(data.tenantDomain)
        insertCustomerData.postValue(databaseRepository.insertCustomerData(data))
    }

    /**
     * Get base url from the domain
     */
    private fun getHttpsCustomerUrl(tenantDomain: String): String {
        val customerUrl = "https://$tenantDomain/"
        // Must run before the PIN request so that the request is sent to the tenant rather than
        // the default host.
        updateBaseUrl(customerUrl)
        return customerUrl
    }

    /**
     * Update base url in interceptor
     */
    private fun updateBaseUrl(customerUrl: String) {
        hostSelectionInterceptor.setHostUrl(customerUrl)
    }

    /**
     * Set login pin for api call
     */
    fun setLoginPin(loginPin: String) {
        // Posting the PIN starts verifyLoginPin through its switchMap.
        mLoginPin.postValue(loginPin)
    }

    /**
     * Calling api from login repository to verify login pin
     */
    val verifyLoginPin: LiveData<Resource<LoginUserResponse>> = Transformations.switchMap(mLoginPin) {
        loginRepository.verifyLoginPin(mLoginPin.value!!)
                .onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * Reset base url in host selection interceptor to the default host
     */
    fun resetBaseUrl() {
        // Undoes getHttpsCustomerUrl by sending later requests back to a fixed default host.
        hostSelectionInterceptor.setHostUrl("https://functions.example/")
    }

    /**
     * Insert sites list into DB
     */
    private fun insertSitesList(sites: List<SitesData>) {
        // Posts the insert result to listInsertResponse for observers.
        listInsertResponse.postValue(databaseRepository.insertSitesList(sites))
    }

    /**
     * Verify login response data and update the user details into DB
     */
    fun updateUserData(data: LoginUserResponse) {
        // The key is copied onto the user before storing so the saved user carries it. If user is
        // null, this line and the next do nothing.
        data.user?.apiKey = data.apiKey
        data.user?.let { updateUserInDB(it) }
        // Requests made after this carry the new key through the interceptor.
        data.apiKey?.let { hostSelectionInterceptor.setAPIKey(it) }
        // If userStores is null, nothing is posted. An empty list posts null. A single site is
        // marked selected before insert, so one store is chosen automatically. With two or more
        // sites, all are inserted unselected.
        data.userStores?.let {
            when {
                it.isNotEmpty() -> {
                    if (it.size > 1) {
                        insertSitesList(it)
                    } else {
                        it[0].isSelected = true
                        insertSitesList(it)
                    }
                }
                else -> listInsertResponse.postValue(null)
            }
        }
    }

    /**
     * Update new user data Or insert new data into the DB
     */
    private fun updateUserInDB(userLoginResponse: User) {
        // When the stored user has a different id, clearAndAddNewUser is called. A matching id, or
        // no stored user at all, takes the insertUserData path.
        databaseRepository.getUserData()?.let {
            if (it.id != userLoginResponse.id) {
                databaseRepository.clearAndAddNewUser(userLoginResponse)
            } else {
                databaseRepository.insertUserData(userLoginResponse)
            }
        } ?: databaseRepository.insertUserData(userLoginResponse)
    }

    /**
     * Get customer ID from DB
     */
    fun getExistingCustomerId() {
        mCustomerIdForEditext.postValue(databaseRepository.getCustomerId())
    }

    /**
     * Update customer ID into the DB
     */
    fun updateCustomerId(customerId: String) {
        databaseRepository.updateCustomerId(customerId)
    }

    /**
     * Insert Log out data into the room
     */
    fun insertLogOutData(logoutData: LogOutData) {
        databaseRepository.insertLogOutData(logoutData)
    }

    /**
     * Update log out event time into the DB
     */
    fun updateLogOutTimerData(userId: String, eventTime: Long) {
        databaseRepository.updateLogOutTimerData(userId, eventTime)
    }

    /**
     * Update app stop event time into the DB
     */
    fun updateAppStopTimerData(userId: String, appStopTimer: Long) {
        databaseRepository.updateAppStopTimerData(userId, appStopTimer)
    }

    /**
     * Remove Log out data from the DB
     */
    fun deleteLogOutData() {
        databaseRepository.deleteLogOutData()
    }

    /**
     * To get user log out data from the DB
     */
    fun getLogOutInfo(): List<LogOutData>? {
        return databaseRepository.getLogOutInfo()
    }

    /**
     * Send audit data for login or logout events
     */
    fun sendAuditInfo(auditRecord: AuditData) {
        val auditInput = getAuditData(auditRecord)
        // An eventType that matches neither Login nor Logout posts nothing.
        if (auditRecord.eventType == LoginEvent.Login.value()) {
            auditLoginData.postValue(auditInput)
        } else if (auditRecord.eventType == LoginEvent.Logout.value()) {
            auditLogoutData.postValue(auditInput)
        }
    }

    /**
     * Builds the four-key request body (userId, eventTime, storeId, eventType) passed to
     * loginRepository.audit.
     */
    private fun getAuditData(auditRecord: AuditData): HashMap<String, Any> {
        val auditInput = HashMap<String, Any>()
        auditInput["userId"] = auditRecord.userId
        auditInput["eventTime"] = auditRecord.eventTime
        auditInput["storeId"] = auditRecord.storeId
        auditInput["eventType"] = auditRecord.eventType
        return auditInput
    }

    /**
     * The lambda reads the trigger's current value, which is the map just posted by sendAuditInfo.
     */
    val auditLogin: LiveData<Resource<Any>> = Transformations.switchMap(auditLoginData) {
        loginRepository.audit(auditLoginData.value!!)
                .onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
    }

    val auditLogout: LiveData<Resource<Any>> = Transformations.switchMap(auditLogoutData) {
        loginRepository.audit(auditLogoutData.value!!)
                .onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
    }
    /**
     * Fed only by sendStoredAudit, which keeps replays of saved logouts separate from live logout
     * audits.
     */
    val storedAuditLogout: LiveData<Resource<Any>> = Transformations.switchMap(storedAuditLogoutData) {
        loginRepository.audit(storedAuditLogoutData.value!!)
                .onEach { resourceStatus(it) }
                .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * Update user log out status into the DB
     */
    fun updateUserLogOutStatus(userId: String, logout: Boolean) {
        databaseRepository.updateUserLogOut(userId, logout)
    }

    /**
     * Send log out audit for stored log out data
     */
    fun sendStoredAuditInfo(logoutData: LogOutData) {
        // An appStopTime of 0 means no app stop was recorded, so the current time is used.
        // Otherwise the saved stop time becomes the logout time.
        val eventTime = if (logoutData.appStopTime == 0L)
            System.currentTimeMillis()
        else
            logoutData.appStopTime
        sendStoredAudit(
                AuditData(
                        userId = logoutData.userId,
                        eventTime = eventTime,
                        storeId = Integer.parseInt(logoutData.storeId),
                        eventType = LoginEvent.Logout.value()
                )
        )
    }

    /**
     * Send stored log out audit data
     */
    fun sendStoredAudit(auditRecord: AuditData) {
        val auditInput = getAuditData(auditRecord)
        // Unlike sendAuditInfo, this skips the eventType check and always goes to the
        // stored-logout stream.
        storedAuditLogoutData.postValue(auditInput)

    }

    /**
     * Each read queries databaseRepository again. These getters cache nothing.
     */
    val userdata: User?
        get() = databaseRepository.getUserData()

    val siteData: SitesData?
        get() = databaseRepository.getSelectedSite()
}
