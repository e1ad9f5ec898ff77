/*
 * Base activity that links a remote connection's events to smart lock actions, with the current
 * `dataModel.liveAccessState` choosing how each event is handled. Events arrive through
 * `readEvent`. Connect and disconnect update connection LiveData and the bridge dialog. Consumer
 * messages are parsed from JSON into a `RemoteOperationResponse` and passed to the overridable
 * hooks. In the other direction, the send methods emit `PROVIDER_START` and then a `PROVIDER_MSG`
 * that carries the user, store and lock data. `remoteOperationMessage` and `remoteBridgeDialog`
 * are shared between the event path and the send path.
 */
package com.dalvario.smartlock.smartlock

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.common.model.Locks
import com.dalvario.smartlock.remote.EventListener
import com.dalvario.smartlock.remote.RemoteCommand
import com.dalvario.smartlock.remote.RemoteEventMessage
import com.dalvario.smartlock.remote.RemoteEventType
import com.dalvario.smartlock.remote.bridge.RemoteBridgeDialog
import com.dalvario.smartlock.remote.model.RemoteOperationViewModel
import com.dalvario.smartlock.remote.model.data.RemoteBridgeRequest
import com.dalvario.smartlock.remote.model.data.RemoteLock
import com.dalvario.smartlock.remote.model.data.RemoteLockStore
import com.dalvario.smartlock.remote.model.data.RemoteOperationRequest
import com.dalvario.smartlock.remote.model.data.RemoteOperationResponse
import com.dalvario.smartlock.remote.model.data.RemoteOperationUser
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.LogType
import com.dalvario.smartlock.utils.Utils
import org.json.JSONObject

/**
 * Subclasses supply the UI by overriding the hooks `processRemoteOperationLock`,
 * `processRemoteBridgeLock`, `showMessage` and `showBridgeConnectionError`.
 */
abstract class SmartLockRemoteBrideHelper : AppCompatActivity(), EventListener {

    /**
     * Activity-scoped view models, created lazily on first access, so they survive configuration
     * changes.
     */
    protected val dataModel: SharedViewModel by viewModels()
    protected val remoteOperationViewModel: RemoteOperationViewModel by viewModels()
    /**
     * String resource id of the message to show on the next disconnect; 0 means none has been
     * chosen yet, and `showBridgeDisconnect` resets it to 0.
     */
    var remoteOperationMessage = 0

    /**
     * Non-null only while a bridge dialog is attached; `resetRemoteBridge` clears it, and its
     * presence decides whether auto-disconnect is flagged.
     */
    var remoteBridgeDialog: RemoteBridgeDialog? = null

    /**
     * The hooks below do nothing by default; they run only if a subclass overrides them.
     */
    open fun processRemoteOperationLock(serialNo: String) {}

    open fun processRemoteBridgeLock(serialNo: String, installKey: String) {}

    open fun showMessage(message: Int) {}

    /**
     * Uses the activity as lifecycle owner, so observation stops when the activity is destroyed;
     * each permission change refreshes the authorized locks before the dialog re-reads its device
     * count.
     */
    protected fun initRemoteBridgeObserver() {
        dataModel.lockPermissionObserver.observe(this) {
            dataModel.getAuthorizedLiveLocks()
            //update count in dialog details
            if (remoteBridgeDialog != null &&
                remoteBridgeDialog?.dialog != null &&
                remoteBridgeDialog?.dialog?.isShowing == true
            ) {
                remoteBridgeDialog?.remoteFragment?.updateDeviceCount()
            }
        }
    }

    protected open fun showBridgeConnectionError() {
        Utils.logMessage(LogType.error, "Remote connection error")
    }

    /**
     * Dispatch point for every remote event; events other than the four handled below are ignored.
     */
    override fun readEvent(eventType: RemoteEventMessage, data: Array<Any>) {
        when (eventType) {
            RemoteEventMessage.CONNECT -> {
                // A reconnect matters only inside an operation or bridge session; in other states
                // a connect event does nothing.
                if (dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_STARTED ||
                    dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE
                ) {
                    remoteBridgeReconnect()
                }
            }
            RemoteEventMessage.DISCONNECT -> {
                // Clearing this flag allows a later connection attempt to be started again.
                remoteOperationViewModel.remoteOperationConnectionInitiated = false
                // A message preset before the disconnect wins; otherwise one is picked by state,
                // e.g. `REMOTE_OPERATION_STARTED` gives `remote_operation_disconnect` and any
                // other state gives `remote_bridge_disconnect`.
                if (remoteOperationMessage != 0) {
                    showBridgeDisconnect(remoteOperationMessage)
                } else {
                    remoteOperationMessage =
                        if (dataModel.liveAccessState == LiveAccessState.REMOTE_OPERATION_STARTED) {
                            R.string.remote_operation_disconnect
                        } else {
                            R.string.remote_bridge_disconnect
                        }
                    showBridgeDisconnect(remoteOperationMessage)
                }
            }
            RemoteEventMessage.CONNECTION_ERROR -> {
                showBridgeConnectionError()
            }
            RemoteEventMessage.CONSUMER_MESSAGE -> {
                when (dataModel.liveAccessState) {
                    LiveAccessState.REMOTE_OPERATION_STARTED -> {
                        // The state moves to `EXECUTED` before processing, so a second consumer
                        // message in the same session falls into the else branch and is not run
                        // again.
                        dataModel.liveAccessState = LiveAccessState.REMOTE_OPERATION_EXECUTED
                        processRemoteOperation(data)
                    }
                    LiveAccessState.REMOTE_BRIDGE -> {
                        processRemoteBridge(data)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Operation messages are ignored unless a live lock was selected beforehand.
     */
    private fun processRemoteOperation(data: Array<Any>) {
        if (dataModel.selectedLiveLock != null) {
            val remoteData = parseRemoteMessage(data)
            if (remoteData != null) {
                processRemoteLock(remoteData)
            }
        }
    }

    private fun processRemoteBridge(data: Array<Any>) {
        val remoteData = parseRemoteMessage(data)
        if (remoteData != null) {
            processRemoteLock(remoteData)
        }
    }

    /**
     * Only `UNLOCK` is acted on, compared case-insensitively; `COMMAND_RO` builds and stores a
     * `Locks` entry from the message, while `COMMAND_BLE_OB` passes the serial and key straight to
     * the bridge hook and throws if the key is null.
     */
    private fun processRemoteLock(remoteData: RemoteOperationResponse) {
        if (remoteData.command.uppercase() == RemoteCommand.UNLOCK.value().uppercase()) {
            if (remoteData.type == RemoteEventType.COMMAND_RO.value()) {
                val locks = Locks(
                    remoteData.lock.serialNumber,
                    remoteData.lock.name,
                    remoteData.lock.encryptionKey,
                    remoteData.lock.zoneName,
                    remoteData.lock.description,
                    remoteData.lock.deviceType
                )
                dataModel.selectedLock = locks
                // `postValue` delivers asynchronously, so observers may see the user after the
                // hook below has already started.
                dataModel.remoteUserData.postValue(remoteData.user)
                processRemoteOperationLock(locks.serialNumber)
            } else if (remoteData.type == RemoteEventType.COMMAND_BLE_OB.value()) {
                dataModel.remoteUserData.postValue(remoteData.user)
                processRemoteBridgeLock(remoteData.lock.serialNumber, remoteData.lock.encryptionKey!!)
            }
        }
    }

    /**
     * The start signal goes first, then the unlock request for the selected lock; if no lock is
     * selected, only the start signal is sent.
     */
    protected fun sendRemoteOperationMessage() {
        remoteOperationViewModel.sendData(RemoteEventMessage.PROVIDER_START.value(), JSONObject())
        sendRemoteOperationLocksData()
    }

    protected fun sendRemoteBridgeMessage() {
        // A null lock list becomes empty; an empty list is then sent as an empty lock array.
        val liveLocks = dataModel.filterNearByEnrolledAuthorizedLiveLock() ?: ArrayList()
        remoteOperationViewModel.sendData(RemoteEventMessage.PROVIDER_START.value(), JSONObject())
        sendRemoteBridgeLocksData(RemoteEventType.COMMAND_BLE_LIST.value(), getRemoteLockList(liveLocks))
    }

    private fun getRemoteLockList(liveLocks: List<LiveLock>): List<RemoteLock> {
        val locks = ArrayList<RemoteLock>()
        liveLocks.forEach {
            val lock = RemoteLock(it.serialNumber)
            locks.add(lock)
        }
        return locks
    }

    /**
     * `userData`, `siteData` and `remoteBrideAutoDisconnect` must already hold values, or the `!!`
     * operators throw; null name fields are sent as empty strings.
     */
    private fun sendRemoteBridgeLocksData(type: String, remoteLocks: List<RemoteLock>) {
        val locks = ArrayList<RemoteLock>()
        val user = dataModel.userData.value!!
        val siteData = dataModel.siteData.value!!
        val isAutoDisconnectEnabled = remoteOperationViewModel.remoteBrideAutoDisconnect.value!!
        val user1 = RemoteOperationUser(
            user.id, user.username,
            user.fullName ?: "", user.firstName ?: "", user.lastName ?: "",
            user.employeeId
        )
        val store = RemoteLockStore(siteData.storeName ?: "", siteData.storeId)
        val request = RemoteBridgeRequest(
            type,
            if (remoteLocks.isEmpty()) locks else remoteLocks as MutableList<RemoteLock>,
            user1,
            store,
            isAutoDisconnectEnabled
        )
        // Gson serializes the request, then it is rewrapped as a `JSONObject` for `sendData`.
        remoteOperationViewModel.sendData(
            RemoteEventMessage.PROVIDER_MSG.value(),
            JSONObject(Gson().toJson(request))
        )
    }

    /**
     * Sets the auto-disconnect flag only in bridge state with a dialog attached; otherwise the
     * flag keeps its value.
     */
    private fun setRemoteBrideAutoDisconnect() {
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
            if (remoteBridgeDialog != null) {
                remoteOperationViewModel.remoteBrideAutoDisconnect.postValue(true)
            }
        }
    }

    private fun sendRemoteOperationLocksData() {
        val user = dataModel.userData.value!!
        val siteData = dataModel.siteData.value!!
        val liveLock = dataModel.selectedLiveLock
        if (liveLock != null) {
            val remoteLock = RemoteLock(liveLock.serialNumber)
            val user1 = RemoteOperationUser(
                user.id, user.username,
                user.fullName ?: "", user.firstName ?: "", user.lastName ?: "",
                user.employeeId
            )
            val store = RemoteLockStore(siteData.storeName ?: "", siteData.storeId)
            val request = RemoteOperationRequest(
                RemoteEventType.REQUEST.value(),
                RemoteCommand.UNLOCK.value(),
                remoteLock,
                user1,
                store
            )
            remoteOperationViewModel.sendData(
                RemoteEventMessage.PROVIDER_MSG.value(),
                JSONObject(Gson().toJson(request))
            )
        }
    }

    /**
     * Only the first array element is read and its `toString()` parsed; an empty array yields
     * null, so the callers skip processing.
     */
    private fun parseRemoteMessage(messageData: Array<Any>): RemoteOperationResponse? {
        if (messageData.isNotEmpty()) {
            val jsonString = messageData[0].toString()
            return Gson().fromJson(jsonString, RemoteOperationResponse::class.java)
        }
        return null
    }

    /**
     * Reset runs first, so the exit list is built after the dialog is cleared and the flag is
     * false; the list goes out only if there are nearby locks, before disconnecting and returning
     * to the dashboard.
     */
    fun sendRemoteBridgeExitMessage() {
        resetRemoteBridge()
        val liveLocks = dataModel.filterNearByEnrolledAuthorizedLiveLock()
        if (!liveLocks.isNullOrEmpty()) {
            sendRemoteBridgeLocksData(RemoteEventType.COMMAND_BLE_LIST_EXIT.value(), getRemoteLockList(liveLocks))
        }
        remoteOperationViewModel.disconnect()
        logoutAfterRemoteDisconnect()
    }

    private fun resetRemoteBridge() {
        remoteBridgeDialog = null
        // Unlike `postValue`, this assignment is synchronous and must run on the main thread, so
        // the exit request that follows reads `false`.
        remoteOperationViewModel.remoteBrideAutoDisconnect.value = false
    }

    private fun logoutAfterRemoteDisconnect() {
        dataModel.liveAccessState = LiveAccessState.DASHBOARD
        // Logout happens once: the flag is cleared right after the session is ended.
        if (dataModel.logOutAfterFirmwareOrRemoteEnabled) {
            dataModel.loginSession.postValue(false)
            dataModel.logOutAfterFirmwareOrRemoteEnabled = false
        }
    }

    private fun showBridgeDisconnect(message: Int) {
        // Clearing first means the next disconnect chooses its message afresh unless one is set
        // again.
        remoteOperationMessage = 0
        setRemoteBrideAutoDisconnect()
        remoteOperationViewModel.remoteOperationConnected.postValue(false)
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
            if (remoteBridgeDialog != null && remoteBridgeDialog?.dialog != null &&
                remoteBridgeDialog?.dialog?.isShowing == true
            ) {
                remoteBridgeDialog?.remoteFragment?.updateDisconnect()
            }
        }
        showMessage(message)
    }

    /**
     * An operation session only republishes the connected state, while a bridge session notifies
     * the dialog if it is showing.
     */
    private fun remoteBridgeReconnect() {
        when (dataModel.liveAccessState) {
            LiveAccessState.REMOTE_OPERATION_STARTED -> {
                remoteOperationViewModel.remoteOperationConnected.postValue(true)
            }
            LiveAccessState.REMOTE_BRIDGE -> {
                if (remoteBridgeDialog != null && remoteBridgeDialog?.dialog != null &&
                    remoteBridgeDialog?.dialog?.isShowing == true
                ) {
                    remoteBridgeDialog?.remoteFragment?.updateReConnect()
                }
            }
            else -> {}
        }
    }

    fun connectRemoteBridge() {
        // Passes this activity to `connect`.
        remoteOperationViewModel.connect(this)
    }

}
