/*
 * Callback that receives which socket event fired and its raw arguments.
 */
package com.dalvario.smartlock.remote

interface EventListener {
    fun readEvent(event:RemoteEventMessage, data:Array<Any>)
}
