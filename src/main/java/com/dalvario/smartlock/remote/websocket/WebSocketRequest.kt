/*
 * Holds one Socket.IO client per instance: setSocket builds it, and the connect, disconnect, emit
 * and listen methods then act on it. setSocket must run first, because every other method does
 * nothing while mSocket is null. A URL that fails to parse leaves mSocket with its previous value.
 * Setup, read, connect and disconnect are synchronized on the instance, while sendMessage and
 * readSocketEvent are not.
 */
package com.dalvario.smartlock.remote.websocket

import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import com.dalvario.smartlock.remote.EventListener
import com.dalvario.smartlock.remote.RemoteEventMessage

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket

import java.net.URISyntaxException
import java.util.Collections

import javax.inject.Singleton

import org.json.JSONObject

@Singleton
class WebSocketRequest {
    var mSocket: Socket? = null

    @Synchronized
    fun setSocket(url: String) {
        try {
            // Uses only the WebSocket transport and turns off automatic reconnection. It sends the
            // cookies from AddCookiesInterceptor as a single Cookie header value, read once when
            // the options are built.
            mSocket = IO.socket(
                url,
                IO.Options.builder()
                    .setTransports(arrayOf(WebSocket.NAME))
                    .setReconnection(false)
                    .setExtraHeaders(
                        Collections.singletonMap(
                            "Cookie",
                            Collections.singletonList(AddCookiesInterceptor.getCookies())
                        )
                    )
                    .build()
            )

        } catch (e: URISyntaxException) {
        }

    }

    @Synchronized
    fun getSocket(): Socket? {
        return mSocket
    }

    @Synchronized
    fun establishConnection() {
        if (mSocket != null)
            mSocket?.connect()
    }

    @Synchronized
    fun closeConnection() {
        if (mSocket != null)
            mSocket?.disconnect()
    }

    /**
     * Sends the JSON payload under the given event name, and does nothing if no socket has been
     * created yet.
     */
    fun sendMessage(eventName: String, message: JSONObject) {
        if (mSocket != null)
            mSocket?.emit(eventName, message)
    }

    fun readSocketEvent(eventType: RemoteEventMessage, listener: EventListener) {
        if (mSocket != null)
            // Registers a handler for the event's value() name and forwards each incoming event
            // with its enum type. Calling this again for the same type adds another handler
            // instead of replacing the first.
            mSocket?.on(eventType.value()) { socketEvent -> listener.readEvent(eventType, socketEvent) }
    }
}
