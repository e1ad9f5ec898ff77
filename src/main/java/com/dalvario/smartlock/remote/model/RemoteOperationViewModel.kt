/*
 * Exposes a remote-operation service to the UI through LiveData and tracks whether a connection
 * was started.
 */
package com.dalvario.smartlock.remote.model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalvario.smartlock.application.SmartLockApplication
import com.dalvario.smartlock.remote.EventListener
import com.dalvario.smartlock.remote.DalvaRioRemoteService
import org.json.JSONObject
import javax.inject.Inject

@HiltViewModel
class RemoteOperationViewModel @Inject constructor(
    application: SmartLockApplication, private val remoteOperation: DalvaRioRemoteService
) : AndroidViewModel(application) {

    /**
     * Created without an initial value, so observers get nothing until a value is posted.
     */
    val remoteOperationEnable:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val remoteOperationConnected:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    var remoteOperationConnectionInitiated = false

    val remoteBrideAutoDisconnect:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    fun sendData(eventName: String, message: JSONObject) {
        remoteOperation.sendMessage(eventName, message)
    }

    /**
     * If the service's socket is already connected, this only posts true. Otherwise it registers
     * the listener for both connecting and reading, then marks the connection as initiated.
     */
    fun connect(listener: EventListener) {
        val socket = remoteOperation.webSocketRequest.getSocket()
        if (socket != null && socket.connected()) {
            remoteOperationConnected.postValue(true)
        } else {
            remoteOperation.connect(listener)
            remoteOperation.readData(listener)
            remoteOperationConnectionInitiated = true
        }
    }

    /**
     * Does nothing when there is no socket or it is not connected, so calling it twice is
     * harmless.
     */
    fun disconnect() {
        val socket = remoteOperation.webSocketRequest.getSocket()
        if (socket != null && socket.connected()) {
            remoteOperation.disconnect()
        }
    }

}
