/*
 * Callback for closing a dialog.
 */
package com.dalvario.smartlock.remote.bridge

interface RemoteBridgeListener {
    fun dismissDialog()
}
