/*
 * Defines the callbacks for checking a single permission and screen settings.
 */
package com.dalvario.smartlock.smartlock

interface PermissionListener {

    fun checkPermission(permission: Permission) : Boolean
    fun checkScreenSettings(): Boolean
}
