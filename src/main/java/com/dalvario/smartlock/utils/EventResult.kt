/*
 * Enumerates lock event results; value() returns each constant's name as text.
 */
package com.dalvario.smartlock.utils

enum class EventResult {
    Locked {
        override fun value(): String {
            return "Locked"
        }
    },
    Unlocked {
        override fun value(): String {
            return "Unlocked"
        }
    },
    Unknown{
        override fun value(): String {
            return "Unknown"
        }
    };

    abstract fun value(): String
}
