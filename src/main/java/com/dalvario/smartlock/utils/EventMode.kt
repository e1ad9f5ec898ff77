/*
 * Enumerates six event modes; each constant's value() returns text identical to its own name.
 */
package com.dalvario.smartlock.utils

enum class EventMode(){
    NFC{
        override fun value(): String {
            return "NFC"
        }
    },
    CAMERA{
        override fun value(): String {
            return "CAMERA"
        }
    },
    SCANNER {
        override fun value(): String {
            return "SCANNER"
        }
    },
    MANUAL{
        override fun value(): String {
            return "MANUAL"
        }
    },
    REMOTE_REQUEST{
        override fun value(): String {
            return "REMOTE_REQUEST"
        }
    },
        REMOTE_BRIDGE{
            override fun value(): String {
                return "REMOTE_BRIDGE"
            }
        };

        /**
         * Because this is abstract, every new mode must supply its own value string.
         */
        abstract fun value(): String
    }
