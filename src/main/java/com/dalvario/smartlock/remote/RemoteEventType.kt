/*
 * Message types whose value() strings all share the RB: prefix and split into RO and BLEOB groups.
 * value() differs from the enum name, e.g. COMMAND_BLE_LIST_EXIT gives RB:BLEOB:LIST:EXIT, so send
 * and compare value() rather than name().
 */
package com.dalvario.smartlock.remote

enum class RemoteEventType {
        REQUEST {
            override fun value(): String {
                return "RB:RO:REQUEST"
            }
        },
        COMMAND_BLE_LIST {
            override fun value(): String {
                return "RB:BLEOB:LIST"
            }
        },
        COMMAND_BLE_OB {
            override fun value(): String {
                return "RB:BLEOB:COMMAND"
            }
        },
        COMMAND_RO {
            override fun value(): String {
                return "RB:RO:COMMAND"
            }
        },
        COMMAND_BLE_LIST_EXIT {
            override fun value(): String {
                return "RB:BLEOB:LIST:EXIT"
            }
        };

    abstract fun value(): String
}
