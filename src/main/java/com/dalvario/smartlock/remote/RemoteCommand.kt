/*
 * Remote commands; value() gives each one's wire string.
 */
package com.dalvario.smartlock.remote

enum class RemoteCommand {
    UNLOCK {
        override fun value(): String {
            return "UNLOCK"

        }
    };
    abstract fun value(): String
}
