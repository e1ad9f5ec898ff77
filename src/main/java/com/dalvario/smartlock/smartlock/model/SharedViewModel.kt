/*
 * Holds state shared across screens: the signed-in user, selected site, selected lock and screen
 * flags. It builds the list of locks a user may act on by merging the selected site's zone locks
 * with the BLE-discovered live locks. Private trigger LiveData fields (unLockTransaction,
 * bleScanList, callLockPermission) feed switchMap transformations that call SharedRepository and
 * expose Resource results to observers. An unlock transaction is posted at once when the network
 * is up and otherwise stored offline. Stored transactions are replayed one at a time: each success
 * a caller reports sends the next one.
 */
package com.dalvario.smartlock.smartlock.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dalvario.live.network.Resource
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.common.BaseViewModel
import com.dalvario.smartlock.common.model.AdditionalEntityInfo
import com.dalvario.smartlock.common.model.BatteryHealth
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.common.model.Operator
import com.dalvario.smartlock.common.model.Zones
import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.database.LiveLocksDataStoreManager
import com.dalvario.smartlock.database.entity.BleScanData
import com.dalvario.smartlock.database.entity.EnrolledLockData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.TransactionData
import com.dalvario.smartlock.database.entity.User
import com.dalvario.smartlock.devicelist.DeviceListSheet
import com.dalvario.smartlock.firmware.model.data.LockEnrollmentData
import com.dalvario.smartlock.lockdetails.model.data.ZonesData
import com.dalvario.smartlock.login.UserType
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor
import com.dalvario.smartlock.remote.model.data.RemoteEventData
import com.dalvario.smartlock.remote.model.data.RemoteOperationUser
import com.dalvario.smartlock.smartlock.ScreenSettings
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.respository.SharedRepository
import com.dalvario.smartlock.utils.EventError
import com.dalvario.smartlock.utils.EventMode
import com.dalvario.smartlock.utils.EventResult
import com.dalvario.smartlock.utils.Utils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt supplies the repository and the data store. The database, API interceptor and host
 * interceptor used below are referenced without being declared in this class.
 */
@HiltViewModel
class SharedViewModel @Inject constructor(
    application: SmartLockApplication,
    var sharedRepository: SharedRepository,
    var locksDataStore: LiveLocksDataStoreManager
) : BaseViewModel(application) {

    /**
     * Setting this value starts a post through unLockEvent. The value stays set afterwards, so
     * unlockEventSyncSuccess and unlockEventSyncError read it to know which transaction just
     * finished.
     */
    private val unLockTransaction: MutableLiveData<TransactionData> by lazy { MutableLiveData<TransactionData>() }
    /**
     * Setting this list starts a post through bleScanEvent.
     */
    private val bleScanList: MutableLiveData<List<BleScanData>> by lazy { MutableLiveData<List<BleScanData>>() }
    /**
     * Posting any value starts a permission fetch through updatedLockPermissions; the Boolean
     * itself is never read.
     */
    private val callLockPermission: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Singleton whose liveLockList is read and also modified in place by the lock filtering
     * methods below, so every later reader of that list sees the changes.
     */
    private val discoveryManager: LiveLockDiscoveryManager = LiveLockDiscoveryManager.getInstance()
    var currentScreen = Screens.NONE
    var allPermissionEnabled = MutableLiveData<Boolean>()
    var currentScreenSettings = ScreenSettings.NFC
    var selectedLock: Locks? = null
    var selectedLiveLock: LiveLock? = null
    var unAuthorizedDevice = false
    var isLiveLockConnectionTimeout = false
    var logOutAfterFirmwareOrRemoteEnabled = false
    /**
     * In-memory queue of stored transactions being replayed. Its head is the transaction currently
     * sent. It is null when no replay is running or the queue has drained.
     */
    var offlineTransactionsList: MutableList<TransactionData>? = null
    var authorizedLocksStatic: List<Any>? = null
    /**
     * Maps a nearby live lock's serial, as spelled by the live lock, to its server Locks record.
     * It is cleared and rebuilt on every getAuthorizedLocks call.
     */
    var locksMap = HashMap<String, Locks>()
    /**
     * Same mapping as locksMap, but filled only by createAuthorizedLocksStaticList, so the
     * snapshot keeps its own lookup.
     */
    var locksMapStatic = HashMap<String, Locks>()
    val lockPermissionObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val userData: MutableLiveData<User> by lazy { MutableLiveData<User>() }
    val remoteUserData: MutableLiveData<RemoteOperationUser> by lazy { MutableLiveData<RemoteOperationUser>() }
    val siteData: MutableLiveData<SitesData> by lazy { MutableLiveData<SitesData>() }
    val customerLogoUrl: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val startAllTimer: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val userLockPermissionsUpdated: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val sitesListObserver: MutableLiveData<List<SitesData>> by lazy { MutableLiveData<List<SitesData>>() }
    val firmwareUpdateObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val remoteBridgeObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val loginSession: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val listSheet: DeviceListSheet by lazy { DeviceListSheet() }
    var selectedLockEnrollmentError = false
    var allZonesList: List<ZonesData> = ArrayList()

    fun getDataRepository(): DatabaseRepository = databaseRepository

    fun getResponseInterceptor(): APIResponseInterceptor = apiResponseInterceptor

    /**
     * Reads the current LiveData value, so it is null until a user has been delivered. Values sent
     * with postValue appear only after the main thread handles them.
     */
    fun getUserId(): String? = userData.value?.id

    fun getDigest(): String? = userData.value?.digest

    var liveAccessState = LiveAccessState.DASHBOARD

    /*
    Filtered locks list when user is authorized and as per selected site
     */
    fun getAuthorizedLocks(): List<Any>? = filterAuthorizeLocks()

    /**
     * Builds the same list as filterAuthorizeLocks but stores it in authorizedLocksStatic and
     * locksMapStatic. It stores null when the selected site has no zones. Either branch modifies
     * the discovery manager's live lock list.
     */
    fun createAuthorizedLocksStaticList() {
        locksMapStatic.clear()
        val zonesList = databaseRepository.getSelectedSite()?.zones
        if (zonesList.isNullOrEmpty()) {
            authorizedLocksStatic = null
        } else {
            // Manage device case
            authorizedLocksStatic = if (userData.value?.manageDevices == true) {
                getAllAuthorizedLocks(zonesList, locksMapStatic)
            } else { // Not manage device user
                getOnlyNearbyAuthorizedLocks(zonesList, locksMapStatic)
            }
        }
    }

    /**
     * Clearing first drops mappings for locks no longer nearby. Users who manage devices get every
     * zone lock, with nearby ones swapped for their LiveLock. Other users get only nearby live
     * locks that match a server lock.
     */
    private fun filterAuthorizeLocks(): List<Any>? {
        locksMap.clear()
        val zonesList = databaseRepository.getSelectedSite()?.zones
        return if (zonesList.isNullOrEmpty()) {
            null
        } else {
            // Manage device case
            if (userData.value?.manageDevices == true) {
                getAllAuthorizedLocks(zonesList, locksMap)
            } else { // Not manage device user
                getOnlyNearbyAuthorizedLocks(zonesList, locksMap)
            }
        }
    }

    /**
     * Keeps only the LiveLock entries, i.e. locks in BLE range. Each call recomputes the list and
     * rebuilds locksMap.
     */
    fun getAuthorizedLiveLocks(): List<LiveLock>? {
        return getAuthorizedLocks()?.filterIsInstance<LiveLock>()
    }

    /**
     * Each server lock is replaced in place by the first live lock whose serial matches it,
     * ignoring case. That live lock is removed so it cannot match twice. Example: server [A, B, C]
     * and live [b, X] give [A, live b, C], map {b→B}, and the discovery list is left as [X].
     */
    private fun getAllAuthorizedLocks(
        zonesList: List<Zones>?,
        locksMapObject: HashMap<String, Locks>
    ): List<Any> {
        val liveLockList = discoveryManager.liveLockList
        val allLocksFromZone = getAllLocksFromZones(zonesList)
        if (!liveLockList.isNullOrEmpty() && !allLocksFromZone.isNullOrEmpty()) {
            for (j in allLocksFromZone.indices) {
                // Stops scanning the remaining server locks once every live lock has been matched.
                if (liveLockList.isNullOrEmpty()) break
                for (liveLock in liveLockList) {
                    if (isSerialEqual(allLocksFromZone[j].serialNumber, liveLock.serialNumber)) {
                        // The key keeps the live lock's own spelling, so later lookups by that
                        // live lock's serial find the entry.
                        locksMapObject[liveLock.serialNumber!!] = allLocksFromZone[j]
                        // Replace the server lock with the nearby live lock
                        @Suppress("UNCHECKED_CAST")
                        (allLocksFromZone as MutableList<Any>)[j] = liveLock
                        // The break right after this removal ends the loop over liveLockList, so
                        // that list is not iterated further after it changes.
                        liveLockList.remove(liveLock)
                        break
                    }
                }
            }
        }
        // Returns a mixed list of Locks and LiveLock. It is empty when the site's zones hold no
        // locks.
        return allLocksFromZone
    }

    /**
     * Both sides are uppercased with the default locale before comparing.
     */
    private fun isSerialEqual(serialNumber1: String, serialNumber2: String) =
        serialNumber1.uppercase(Locale.getDefault()) == serialNumber2.uppercase(Locale.getDefault())

    /**
     * Live locks are matched against server serials with ==, so case must match here. The
     * discovery list is rewritten in place with only the matches, and that same list object is
     * returned. Example: live [A, Z] and server [A, B] leave the list as [A], with map {A→server
     * A}.
     */
    private fun getOnlyNearbyAuthorizedLocks(
        zonesList: List<Zones>?,
        locksMapObject: HashMap<String, Locks>
    ): List<Any>? {
        val liveLockList = discoveryManager.liveLockList
        if (!liveLockList.isNullOrEmpty()) {
            val locksFromServer = getAllLocksFromZones(zonesList)
            val liveLocksInAuthorizedRangeFromServer =
                liveLockList.filter { checkIntoLocksFromServer(it, locksFromServer, locksMapObject) }
            liveLockList.clear()
            if (liveLocksInAuthorizedRangeFromServer.isNotEmpty()) {
                liveLockList.addAll(liveLocksInAuthorizedRangeFromServer)
            }
        }
        return liveLockList
    }

    /**
     * Recomputes the authorized list, which also rebuilds locksMap, and compares serials ignoring
     * case for both element types. Returns false when the selected site has no zones.
     */
    fun isLockInAuthorizedLocks(serialNumber: String): Boolean {
        val authorizedLocks = getAuthorizedLocks() ?: return false
        authorizedLocks.forEach { lock ->
            when (lock) {
                is Locks -> {
                    if (isSerialEqual(lock.serialNumber, serialNumber)) {
                        return true
                    }
                }

                is LiveLock -> {
                    if (isSerialEqual(lock.serialNumber!!, serialNumber)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * In the mixed authorized list, LiveLock entries are the locks in range, so counting them
     * gives the in-range total.
     */
    fun getAuthorizedInRangeLocksCount(locksList: List<Any>): Int =
        locksList.filterIsInstance<LiveLock>().toMutableList().size

    /**
     * Keeps zone locks whose stamped zone name contains either new-device zone label. Returns null
     * when the selected site has no zones.
     */
    private fun filterNewDevicesZoneLocks(): List<Locks>? {
        val zonesList = databaseRepository.getSelectedSite()?.zones
        return if (zonesList.isNullOrEmpty()) {
            null
        } else {
            getAllLocksFromZones(zonesList).filter {
                it.zoneName.contains("New Devices Zone") || it.zoneName.contains("New Locks Zone")
            }
        }
    }

    private fun filterNearByAuthorizedLiveLock(): List<LiveLock>? = getAuthorizedLiveLocks()

    /**
     * A nearby lock counts as enrolled when its mapped server record has a non-empty
     * encryptionKey. This relies on locksMap having just been rebuilt by getAuthorizedLiveLocks.
     * Locks with no map entry are dropped.
     */
    fun filterNearByEnrolledAuthorizedLiveLock(): List<LiveLock>? =
        filterNearByAuthorizedLiveLock()?.filter {
            !(locksMap[it.serialNumber]?.encryptionKey.isNullOrEmpty())
        }

    /**
     * Used as a filter predicate with a side effect: on the first server lock with the same
     * serial, it records the pair in the given map.
     */
    private fun checkIntoLocksFromServer(
        locks: LiveLock?,
        locksFromServer: List<Locks>,
        locksMapObject: HashMap<String, Locks>
    ): Boolean {
        var isInRange = false
        for (lock in locksFromServer) {
            if (lock.serialNumber == locks?.serialNumber) {
                isInRange = true
                locksMapObject[locks?.serialNumber!!] = lock
                break
            }
        }
        return isInRange
    }

    /**
     * Flattens all zones into a new ArrayList and stamps each server lock with its zone's name,
     * which changes those objects. Zones whose lock list is null are skipped. Callers may modify
     * the returned list.
     */
    private fun getAllLocksFromZones(zonesList: List<Zones>?): MutableList<Locks> {
        val locksFromZone: MutableList<Locks> = ArrayList()
        zonesList?.forEach {
            if (it.locks == null) {
                return@forEach
            }
            for (lock in it.locks) {
                lock.zoneName = it.zoneName
            }
            locksFromZone.addAll(it.locks!!)
        }
        return locksFromZone
    }

    fun updateUserDataObserver() {
        // Reloads the stored user. Observers receive it later on the main thread.
        userData.postValue(databaseRepository.getUserData())
    }

    fun updateSiteDataObservers() {
        // Posts the full sites list and the currently selected site from the database.
        sitesListObserver.postValue(databaseRepository.getSitesList())
        siteData.postValue(databaseRepository.getSelectedSite())
    }

    fun updateLockDataObserver() {
        lockPermissionObserver.postValue(true)
    }

    fun getCustomerLogo() {
        customerLogoUrl.postValue(databaseRepository.getCustomerLogo())
    }

    fun clearData() {
        databaseRepository.clearData()
        locksMap.clear()
    }

    /**
     * With a known user id this starts the permission fetch. Otherwise it reloads the user from
     * the database, so a later call can have an id.
     */
    fun getUpdatedLockPermissions() {
        if (!getUserId().isNullOrEmpty()) {
            callLockPermission.postValue(true)
        } else {
            updateUserDataObserver()
        }
    }

    fun startTimer() {
        startAllTimer.postValue(true)
    }

    /*
    Login API initiator
     */

    val updatedLockPermissions: LiveData<Resource<LoginUserResponse>> =
        Transformations.switchMap(callLockPermission) {
            // With no user loaded, the request is sent with empty id and digest strings.
            val userId = getUserId() ?: ""
            val digest = getDigest() ?: ""
            val result = sharedRepository.getLockPermissions(userId, digest)
            // The flow is collected in viewModelScope's context. switchMap drops the previous
            // request's LiveData whenever a new trigger arrives.
            result.asLiveData(viewModelScope.coroutineContext)
        }

    /**
     * Matches by storeId against the selected site. With no site selected, it compares against an
     * empty string.
     */
    fun isCurrentSitePresent(newSitesData: List<SitesData>): Boolean {
        val index =
            newSitesData.indexOfFirst { it.storeId == siteData.value?.storeId.orEmpty() }
        return index > -1
    }

    /**
     * Marks the entry for the currently selected site as selected in both lists. It then replaces
     * the stored sites with the user stores followed by the permissions. Null data clears the
     * stored sites and inserts an empty list.
     */
    fun updatePermissionsInDB(data: LoginUserResponse?) {
        val getPermissions = data?.permissions
        val userStores = data?.userStores
        // Set Selected Permission
        val userPermissionIndex =
            userStores?.indexOfFirst { it.storeId == siteData.value?.storeId.orEmpty() }
                ?: -1
        if (userPermissionIndex > -1) {
            userStores?.get(userPermissionIndex)?.isSelected = true
        }
        val sitePermissionIndex =
            getPermissions?.indexOfFirst { it.storeId == siteData.value?.storeId.orEmpty() }
                ?: -1
        if (sitePermissionIndex > -1) {
            getPermissions?.get(sitePermissionIndex)?.isSelected = true
        }
        databaseRepository.apply {
            clearSitesList()
            insertSitesList(userStores ?: ArrayList())
            if (!getPermissions.isNullOrEmpty()) {
                insertSitesList(getPermissions)
            }
        }
    }

    fun updateUserInDB(data: LoginUserResponse) {
        data.user?.let { user ->
            user.apiKey = userData.value?.apiKey
            // The server user replaces the stored one, so the API key and session job id are
            // carried over from the user currently in memory.
            user.sessionJobId = userData.value?.sessionJobId
            databaseRepository.insertUserData(user)
            // Prefers the response's digest, then the current one, then an empty string. getUserId
            // still reads the previously loaded user here.
            val digest = data.digest ?: getDigest() ?: ""
            userLockPermissionsUpdated.postValue(
                databaseRepository.updateUserAuth(
                    digest, user.enabled, getUserId() ?: ""
                )
            )
        }
    }

    /*
    -------------------------POST UNLOCK TRANSACTION api ---------------------------
     */
    val unLockEvent: LiveData<Resource<Any>> = Transformations.switchMap(unLockTransaction) {
        // Reads the trigger's current value, the same transaction handed to switchMap.
        val result = sharedRepository.postTransactions(unLockTransaction.value!!)
        result.asLiveData(viewModelScope.coroutineContext)
    }

    /*
    ---------------Unlock Transaction Event block----------------
     */
    fun updateUnlockTransaction(
        lock: LiveLock, eventMode: EventMode,
        result: EventResult, error: EventError, latchStatus: String
    ) {
        // The transaction is built in both cases, so the offline copy matches what would have been
        // posted.
        val transaction = getTransaction(lock, eventMode, result, error, latchStatus)
        if (Utils.networkStatus(SmartLockApplication.appInstance)) {
            // setValue runs synchronously and must be called on the main thread. It starts
            // unLockEvent right away.
            unLockTransaction.value = transaction
        } else {
            // Without a network, the transaction is flagged offline and stored for
            // syncOfflineTransactions.
            insertTransactionIntoDB(transaction)
        }
    }

    private fun getTransaction(
        lock: LiveLock, eventMode: EventMode,
        result: EventResult, error: EventError, latchStatus: String
    ): TransactionData {
        // One timestamp serves as both the event time and the battery reading time.
        val timestamp = System.currentTimeMillis()
        // Needs a selected site, a loaded user and a non-null battery status, or a !! fails.
        // Remote modes also need remoteUserData.
        return TransactionData(
            lock.serialNumber,
            timestamp,
            "LockEvent",
            "Lock/Unlock",
            eventMode.value(),
            result.value(),
            error.value(),
            siteData.value!!.storeId,
            getOperator(eventMode),
            getRemoteRequestUser(eventMode),
            AdditionalEntityInfo(
                BatteryHealth(lock.batteryStatus.value!!, timestamp), latchStatus
            )
        )
    }

    /**
     * In remote bridge or remote request mode, the operator is the remote user. Otherwise it is
     * the signed-in user, with missing name parts set to empty strings.
     */
    private fun getOperator(eventMode: EventMode): Operator {
        val userDataValue = userData.value!!
        return if (eventMode == EventMode.REMOTE_BRIDGE || eventMode == EventMode.REMOTE_REQUEST) {
            val remoteUser = remoteUserData.value!!
            Operator(
                remoteUser.id,
                remoteUser.username ?: "",
                remoteUser.fullName ?: "",
                remoteUser.firstName ?: "",
                remoteUser.lastName ?: "",
                remoteUser.employeeId
            )
        } else {
            Operator(
                userDataValue.id,
                userDataValue.username,
                userDataValue.fullName ?: "",
                userDataValue.firstName ?: "",
                userDataValue.lastName ?: "",
                userDataValue.employeeId
            )
        }
    }

    /**
     * Only in the two remote modes does the signed-in user go into the event as the remote
     * requester. Otherwise this returns null.
     */
    private fun getRemoteRequestUser(eventMode: EventMode): RemoteEventData? {
        var remoteEventData: RemoteEventData? = null
        if (eventMode == EventMode.REMOTE_BRIDGE || eventMode == EventMode.REMOTE_REQUEST) {
            val user = userData.value!!
            remoteEventData = RemoteEventData(
                RemoteOperationUser(
                    user.id, user.username, user.fullName ?: "", user.firstName ?: "",
                    user.lastName ?: "", user.employeeId
                )
            )
        }
        return remoteEventData
    }

    /*
    ---------------syncing offline transactions (Unlock Transaction Event)----------------
     */
    fun unlockEventSyncError() {
        // A failed live transaction is stored for later. A failed offline transaction is already
        // stored. In both cases no next transaction is sent, so the replay pauses until
        // syncOfflineTransactions runs again.
        unLockTransaction.value?.let {
            if (!it.isOfflineTransaction) {
                insertTransactionIntoDB(it)
            }
        }
    }

    private fun insertTransactionIntoDB(transaction: TransactionData) {
        transaction.isOfflineTransaction = true
        databaseRepository.insertTransactionData(transaction)
    }

    /**
     * Only offline transactions are deleted from the database after a successful post; a live
     * post's success needs no cleanup. The next queued one is then sent.
     */
    fun unlockEventSyncSuccess() {
        unLockTransaction.value?.let {
            if (it.isOfflineTransaction) {
                databaseRepository.deleteTransaction(it.transactionId)
                if (!offlineTransactionsList.isNullOrEmpty()) {
                    handleOfflineTransactionSyncResponse()
                }
            }
        }
    }

    /**
     * The head must be removed before reading the next head, otherwise the same transaction would
     * be sent again.
     */
    private fun handleOfflineTransactionSyncResponse() {
        removeSyncedOfflineTransactionFromMemory()
        getOfflineTransactionToSync()?.let {
            sendTransaction(it)
        }
    }

    /**
     * Loads every stored transaction and sends the first. Example: stored [T1, T2] sends T1;
     * success deletes T1 and sends T2; success deletes T2 and empties the queue, so it becomes
     * null and nothing more is sent.
     */
    fun syncOfflineTransactions() {
        offlineTransactionsList = databaseRepository.getTransactionDataList().toMutableList()
        getOfflineTransactionToSync()?.let {
            sendTransaction(it)
        }
    }

    private fun sendTransaction(transaction: TransactionData) {
        unLockTransaction.value = transaction
    }

    /**
     * Returns the head without removing it. An empty queue is reset to null, ending the replay.
     */
    private fun getOfflineTransactionToSync(): TransactionData? {
        var transactionData: TransactionData? = null
        offlineTransactionsList?.let {
            transactionData = if (it.isNotEmpty()) {
                it[0]
            } else {
                null
            }
            if (transactionData == null) {
                offlineTransactionsList = null
            }
        }
        return transactionData
    }

    /**
     * Pops the head only when it is the transaction just posted. A live transaction sitting in
     * unLockTransaction leaves the queue untouched.
     */
    private fun removeSyncedOfflineTransactionFromMemory() {
        unLockTransaction.value?.let {
            if (!offlineTransactionsList.isNullOrEmpty() &&
                offlineTransactionsList!![0].transactionId == it.transactionId
            ) {
                offlineTransactionsList!!.removeAt(0)
                // check transaction exists or not after removal
                if (offlineTransactionsList!!.isEmpty()) {
                    offlineTransactionsList = null
                }
            }
        }
    }

    /*
    -------------------------POST SCANLIST EVENT api ---------------------------
     */
    val bleScanEvent: LiveData<Resource<Any>> = Transformations.switchMap(bleScanList) {
        val result = sharedRepository.postBleScanList(bleScanList.value!!)
        result.asLiveData(viewModelScope.coroutineContext)
    }

    /*
    ---------------BLE Scan Event Block----------------
     */
    fun sendBleScanInformation() {
        // Uses the discovery list as it stands, which earlier filtering may already have narrowed.
        // Nothing is posted when it is empty.
        val scannedLocks = discoveryManager.liveLockList
        if (scannedLocks.isNotEmpty())
            bleScanList.value = getBleScanList(scannedLocks)
    }

    private fun getBleScanList(locks: List<LiveLock>): MutableList<BleScanData> {
        val bleScan: MutableList<BleScanData> = java.util.ArrayList()
        for (lock in locks) {
            bleScan.add(getBleScanItem(lock))
        }
        return bleScan
    }

    /**
     * The battery status must be non-null. The firmware version is passed as read and may be null.
     */
    private fun getBleScanItem(lock: LiveLock): BleScanData {
        val timeStamp = System.currentTimeMillis()
        return BleScanData(
            lock.serialNumber,
            timeStamp,
            getLockStatus(lock),
            BatteryHealth(lock.batteryStatus.value!!, timeStamp),
            getLatchStatus(lock),
            lock.fwVersion.value
        )
    }

    private fun getLockStatus(lock: LiveLock): String {
        return if (Utils.isLocked(lock)) "Locked" else "Unlocked"
    }

    /**
     * The latched check runs first; a lock that is neither latched nor unlatched is reported as
     * unknown.
     */
    fun getLatchStatus(lock: LiveLock): String {
        return if (Utils.isLatched(lock)) {
            return "latched"
        } else if (Utils.isUnlatched(lock)) {
            "unlatched"
        } else {
            "unknown"
        }
    }

    /**
     * Posts false when the user or site is missing, or when the API key or tenant domain is empty.
     * Otherwise it points the host interceptor at the tenant domain with the key. The firmware
     * flag is posted before the key check.
     */
    fun checkLoginSession() {
        val siteData = siteData.value
        val userData = userData.value
        if (userData == null || siteData == null) {
            loginSession.postValue(false)
            return
        }
        val customerData = databaseRepository.getCustomerData()
        val domainName = customerData?.tenantDomain
        val apiKey = userData.apiKey

        firmwareUpdateObserver.postValue(userData.canEnrollKas)

        if (apiKey.isNullOrEmpty() || domainName.isNullOrEmpty()) {
            loginSession.postValue(false)
            return
        }
        hostSelectionInterceptor.apply {
            setAPIKey(apiKey)
            setHostUrl(domainName)
        }
        // loginSession is posted true only while the splash screen is shown and no session has
        // been marked active yet.
        if (loginSession.value == true || currentScreen != Screens.SPLASH) return
        loginSession.postValue(true)
    }

    fun readPermission() {
        runBlocking {
            viewModelScope.launch {
                // Posts the first stored location permission value to allPermissionEnabled.
                allPermissionEnabled.postValue(locksDataStore.locationPermission.first())
            }
        }
    }

    fun writePermission(enabled: Boolean) {
        runBlocking {
            viewModelScope.launch {
                locksDataStore.locationPermission(enabled)
            }
        }
    }

    /*
    ----------------------Enrollment Lock working------------------------------------
     */
    fun createEnrollmentLockData(data: List<LockEnrollmentData>) {
        // Insert Locks into DB
        val enrolledLockList = arrayListOf<EnrolledLockData>()
        // Each enrollment entry becomes a stored record marked not enrolled.
        // updateLockEnrollmentStatus flips that flag later by serial.
        for (locksData in data) {
            enrolledLockList.add(
                EnrolledLockData(
                    locksData.serialNumber,
                    locksData.type,
                    locksData.enrolmentCode,
                    false
                )
            )
        }
        insertEnrollmentData(enrolledLockList)
    }

    fun insertEnrollmentData(data: List<EnrolledLockData>) {
        getDataRepository().insertEnrolledLock(data.toMutableList())
    }

    fun getEnrollmentLockList(): List<EnrolledLockData> {
        return getDataRepository().getEnrolledLock()
    }

    fun updateLockEnrollmentStatus(serialNo: String, enrolled: Boolean) {
        getDataRepository().updateEnrolledLock(serialNo, enrolled)
    }

    /*
    --------------------BLE RESTART Scan---------------------------------------------------
     */
    fun readBleRestartTime(): Long {
        // Blocks the calling thread until the data store emits its first restart time.
        return runBlocking {
            locksDataStore.bleScannerRestart.first()
        }
    }

    fun writeBleRestartTime(time: Long) {
        runBlocking {
            viewModelScope.launch {
                locksDataStore.bleScannerRestartTimer(time)
            }
        }
    }

    /*
    ---------- Unlock checks ------------
     */
    fun isAnotherUnlockRestricted(): Boolean {
        // Restricted while the CM/NFC unlock timer runs, or on the BLE unlock screen while a
        // selected lock is not secured. Any other case is unrestricted.
        return if (isUnlockTimerInProgress()) {
            true
        } else if (currentScreen == Screens.UNLOCK_BLE) {
            val selectedLiveLock = selectedLiveLock
            if (selectedLiveLock == null || Utils.isLockSecured(selectedLiveLock)) {
                false
            } else true
        } else {
            false
        }
    }

    /**
     * The timer counts as running only on the CM/NFC unlock screen with a lock selected and none
     * of the three error flags set.
     */
    fun isUnlockTimerInProgress(): Boolean {
        return if (selectedLiveLock != null && currentScreen == Screens.UNLOCK_CM_NFC) {
            !(unAuthorizedDevice || isLiveLockConnectionTimeout || selectedLockEnrollmentError)
        } else {
            false
        }
    }

    /**
     * Clears the timeout and enrollment errors. The parameter lets a caller mark the device
     * unauthorized in the same call.
     */
    fun resetUnlockErrorStates(unAuthorize: Boolean = false) {
        unAuthorizedDevice = unAuthorize
        isLiveLockConnectionTimeout = false
        selectedLockEnrollmentError = false
    }

    fun remoteBridgeEnable(user: User): Boolean {
        // The user type is uppercased before comparing with the SECURITY value, and remote
        // operation must also be enabled.
        val isSecurity = user.userType.type.uppercase() == UserType.SECURITY.value()
        return isSecurity && user.remoteOperation
    }

    /**
     * False with no loaded user. Otherwise true when any one of the three permission flags is set.
     */
    fun hasSpecialPermission(): Boolean {
        val permissions = userData.value
        return if (permissions == null) false
        else
            permissions.canEnrollKas || permissions.manageDevices || permissions.remoteOperation
    }
}
