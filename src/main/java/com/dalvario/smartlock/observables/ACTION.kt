/*
 * Actions that can be broadcast; LOGOUT is the only one defined.
 */
package com.dalvario.smartlock.observables

enum class ACTION {
    LOGOUT
}
