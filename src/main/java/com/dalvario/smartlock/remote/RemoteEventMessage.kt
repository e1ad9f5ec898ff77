/*
 * Socket event names, each mapped by value() to the string used on the wire. CONNECT, DISCONNECT
 * and CONNECTION_ERROR map to the Socket.IO client's built-in connection events; the RB: strings
 * are app-level channels. readData subscribes only to CONSUMER_MESSAGE of these.
 */
package com.dalvario.smartlock.remote

enum class RemoteEventMessage {
    PROVIDER_START {
        override fun value(): String {
            return "RB:Provider:start"
        }
    },
    PROVIDER_MSG {
        override fun value(): String {
            return "RB:Provider:msg"
        }
    },
    CONSUMER_MESSAGE {
        override fun value(): String {
            return "RB:Consumer:msg"
        }
    },
    CONNECT {
        override fun value(): String {
            return "connect"
        }
    },
    DISCONNECT {
        override fun value(): String {
            return "disconnect"
        }
    },
    CONNECTION_ERROR {
        override fun value(): String {
            return "connect_error"
        }
    };

    abstract fun value(): String
}
