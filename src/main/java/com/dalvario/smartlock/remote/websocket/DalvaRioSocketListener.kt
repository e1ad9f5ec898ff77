/*
 * Contract exposing an optional Socket.IO socket, connected with an EventListener and disconnected
 * on demand.
 */
package com.dalvario.smartlock.remote.websocket

import com.dalvario.smartlock.remote.EventListener

import io.socket.client.Socket

interface DalvaRioSocketListener {
    val socket: Socket?

    fun disconnect()

    fun connect(listener: EventListener)
}
