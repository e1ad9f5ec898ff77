/*
 * Stand-in for the socket.io server of remote operation and remote bridge (what it replaces: the
 * backend's socket.io service on the tenant host and the remote operator's console behind it).
 *
 * It rides on BackendStandIn's MockWebServer through its socketIo hook: a websocket upgrade on
 * "/socket.io/" that carries a known session cookie (the backend answers 403 otherwise) becomes one
 * connection here. It speaks the Engine.IO 4 / Socket.IO 5 frames the app's client needs: open
 * "0{..}", ping "2" / pong "3", connect "40", event "42[name, data]", disconnect "41".
 *
 * From the phone it takes RB:Provider:start and RB:Provider:msg, and keeps for each connection the
 * pending remote operation request (RB:RO:REQUEST) and the locks the bridge reports in range
 * (RB:BLEOB:LIST; RB:BLEOB:LIST:EXIT empties them). The operator's side is [answerRequest] and
 * [commandBridge], called by a test or the start: each sends RB:Consumer:msg with the lock and its
 * key from the backend's state and the operator as the user.
 */
package com.dalvario.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Timer
import java.util.TimerTask
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

class SocketIoStandIn(private val backend: BackendStandIn) {

    /** An event a phone sent: the session's user, the event name and its data. */
    data class Message(val userId: String, val event: String, val data: JsonObject)

    private inner class Connection(val session: BackendStandIn.Session) : WebSocketListener() {
        var socket: WebSocket? = null
        var request: JsonObject? = null
        var bridgeLocks: List<String> = emptyList()
        private val pings = Timer(true)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@SocketIoStandIn) { socket = webSocket; connections += this }
            webSocket.send("""0{"sid":"eio-${session.id.take(8)}","upgrades":[],"pingInterval":$PING_MS,"pingTimeout":20000,"maxPayload":1000000}""")
            pings.schedule(object : TimerTask() {
                override fun run() { webSocket.send("2") }
            }, PING_MS, PING_MS)
        }

        /**
         * Pongs ("3") are ignored, so a phone that stops answering pings stays connected; a
         * Socket.IO server closes it after pingInterval plus pingTimeout.
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            when {
                text.startsWith("40") -> webSocket.send("""40{"sid":"sio-${session.id.take(8)}"}""")
                // An event with an ack id or a namespace ("421[...", "42/ns,[...") fails to parse
                // here, though Socket.IO allows both.
                text.startsWith("42") -> JsonParser.parseString(text.substring(2)).asJsonArray
                    .let { received(this, it[0].asString, it[1].asJsonObject) }
                text.startsWith("41") -> webSocket.close(1000, null)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            closed()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed()

        private fun closed() {
            pings.cancel()
            synchronized(this@SocketIoStandIn) { connections -= this }
        }
    }

    private val connections = mutableListOf<Connection>()
    private val messages = mutableListOf<Message>()

    init {
        backend.socketIo = { _, session -> MockResponse().withWebSocketUpgrade(Connection(session)) }
    }

    @Synchronized fun messages(): List<Message> = messages.toList()

    /** The locks the open bridges report in range. */
    @Synchronized fun bridgeLocks(): List<String> = connections.flatMap { it.bridgeLocks }

    @Synchronized fun connectionCount() = connections.size

    /** The server disconnects every phone ("41"), as when it restarts. */
    @Synchronized fun dropConnections() = connections.forEach { it.socket?.send("41") }

    @Synchronized
    private fun received(connection: Connection, event: String, data: JsonObject) {
        messages += Message(connection.session.userId, event, data)
        if (event != "RB:Provider:msg") return
        when (data.get("type")?.asString) {
            "RB:RO:REQUEST" -> connection.request = data
            "RB:BLEOB:LIST" -> connection.bridgeLocks = data.getAsJsonArray("locks").map { it.asJsonObject.get("serialNumber").asString }
            "RB:BLEOB:LIST:EXIT" -> connection.bridgeLocks = emptyList()
        }
    }

    /**
     * The remote operator grants the pending request for [serialNumber]: RB:RO:COMMAND with the lock
     * and its key. False when no phone asks for that lock, or the lock is not of the site the phone
     * asks from (one of its user's sites).
     */
    @Synchronized
    fun answerRequest(serialNumber: String, operatorId: String): Boolean {
        val connection = connections.firstOrNull {
            it.request?.getAsJsonObject("lock")?.get("serialNumber")?.asString == serialNumber
        } ?: return false
        val storeId = connection.request!!.getAsJsonObject("store").get("id").asString
        val lock = synchronized(backend) {
            val customer = connection.session.customer
            val user = customer.users[connection.session.userId] ?: return false
            val lock = customer.locks[serialNumber] ?: return false
            if (customer.zones[lock.zoneId]?.storeId != storeId || storeId !in user.stores) return false
            lockJson(customer, lock)
        }
        connection.request = null
        return send(connection, "RB:RO:COMMAND", lock, operatorId)
    }

    /** The operator commands a lock that an open bridge reports: RB:BLEOB:COMMAND with its key. */
    @Synchronized
    fun commandBridge(serialNumber: String, operatorId: String): Boolean {
        val connection = connections.firstOrNull { serialNumber in it.bridgeLocks } ?: return false
        val lock = synchronized(backend) {
            val customer = connection.session.customer
            lockJson(customer, customer.locks[serialNumber] ?: return false)
        }
        return send(connection, "RB:BLEOB:COMMAND", lock, operatorId)
    }

    private fun send(connection: Connection, type: String, lock: JsonObject, operatorId: String): Boolean {
        val operator = synchronized(backend) { connection.session.customer.users[operatorId] } ?: return false
        val message = JsonObject().apply {
            addProperty("type", type)
            addProperty("command", "UNLOCK")
            add("lock", lock)
            add("user", JsonObject().apply {
                addProperty("id", operator.id)
                addProperty("username", operator.username)
                addProperty("fullName", operator.fullName)
                addProperty("firstName", operator.fullName.substringBefore(' '))
                addProperty("lastName", operator.fullName.substringAfter(' ', ""))
                addProperty("employeeId", operator.employeeId)
            })
        }
        return connection.socket!!.send("42" + JsonArray().apply { add("RB:Consumer:msg"); add(message) })
    }

    private fun lockJson(customer: BackendStandIn.Customer, lock: BackendStandIn.Lock) = JsonObject().apply {
        addProperty("serialNumber", lock.serialNumber)
        addProperty("name", lock.name)
        addProperty("encryptionKey", lock.installKey)
        addProperty("zoneName", customer.zones[lock.zoneId]?.name)
        addProperty("description", lock.description)
        addProperty("deviceType", lock.deviceType)
        addProperty("fwVersion", lock.fwVersion)
    }

    companion object {
        private const val PING_MS = 25_000L
    }
}
