/*
 * Singleton that routes socket work to WebSocketRequest. connect builds the socket from the stored
 * customer's tenant domain and opens it, disconnect closes it, and sendMessage forwards an emit.
 * readData registers one listener for connect, disconnect, connection-error and consumer-message
 * events.
 */
package com.dalvario.smartlock.remote

import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.remote.websocket.DalvaRioSocketListener
import com.dalvario.smartlock.remote.websocket.WebSocketRequest
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class DalvaRioRemoteService @Inject constructor(
    val webSocketRequest: WebSocketRequest,
    val databaseRepository: DatabaseRepository
) :   DalvaRioSocketListener {

    override fun connect(listener: EventListener) {
        // The !! throws if no customer data is stored, so customer data must be saved before
        // connect.
        val customerData = databaseRepository.getCustomerData()!!
        val tenantDomainName = customerData.tenantDomain
        // The socket is created for the tenant domain here, before the connection is opened.
        webSocketRequest.setSocket(tenantDomainName)
        webSocketRequest.establishConnection()
    }
    override fun disconnect() {
        webSocketRequest.closeConnection()
    }
    /**
     * Nullable, as returned by getSocket.
     */
    override val socket: Socket? get() {
        return webSocketRequest.getSocket()
    }

    fun sendMessage(eventName: String, message: JSONObject) {
        webSocketRequest.sendMessage(eventName, message)
    }

    fun readData( listener: EventListener) {
        webSocketRequest.readSocketEvent(RemoteEventMessage.CONNECT, listener)
        webSocketRequest.readSocketEvent(RemoteEventMessage.DISCONNECT, listener)
        webSocketRequest.readSocketEvent(RemoteEventMessage.CONNECTION_ERROR, listener)
        webSocketRequest.readSocketEvent(RemoteEventMessage.CONSUMER_MESSAGE, listener)
    }
}
