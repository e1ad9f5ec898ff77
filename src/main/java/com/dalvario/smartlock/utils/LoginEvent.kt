/*
 * Login and logout events, each carrying its lowercase string value.
 */
package com.dalvario.smartlock.utils

enum class LoginEvent {

    Login {
        override fun value(): String {
            return "login"
        }
    },
    Logout {
        override fun value(): String {
            return "logout"
        }
    };

    abstract fun value(): String

}
