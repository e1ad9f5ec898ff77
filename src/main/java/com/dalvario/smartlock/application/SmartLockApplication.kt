/*
 * Hilt application entry point that registers a network callback on Android 10 and later when it
 * is created, then publishes itself through the static appInstance.
 */
package com.dalvario.smartlock.application

import android.app.Application
import android.os.Build

import com.dalvario.smartlock.utils.Utils

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class SmartLockApplication :
    Hilt_SmartLockApplication() {

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Utils.networkCallBack(this)
        }

        appInstance = this
    }

    companion object {
        /**
         * Assigned in onCreate, so reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appInstance: SmartLockApplication
    }
}
