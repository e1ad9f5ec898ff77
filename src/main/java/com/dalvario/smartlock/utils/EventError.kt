/*
 * Names event error outcomes; each constant overrides value() with display text, which differs
 * from the constant name for SDCConflict and NoError.
 */
package com.dalvario.smartlock.utils

enum class EventError() {
    Unauthorized {
        override fun value(): String {
            return "Unauthorized"
        }
    },

    SDCConflict {
        override fun value(): String {
            return "SDC conflict"
        }
    },

    NoError {
        override fun value(): String {
            return "No Error"
        }
    };

    abstract fun value(): String
}
