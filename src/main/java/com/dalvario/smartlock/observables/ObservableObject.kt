/*
 * Single app-wide Observable that broadcasts any value to its observers. updateValue calls
 * setChanged first because notifyObservers does nothing when the object is not marked changed.
 */
package com.dalvario.smartlock.observables

import java.util.Observable

class ObservableObject : Observable() {
    fun updateValue(data: Any) {
        synchronized(this) {
            setChanged()
            notifyObservers(data)
        }
    }

    companion object {
        private var instance: ObservableObject? = null
        fun getInstance(): ObservableObject {
            if (instance == null) {
                instance = ObservableObject()
            }
            return instance!!
        }
    }
}
