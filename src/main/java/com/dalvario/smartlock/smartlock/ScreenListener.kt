/*
 * Defines the callbacks for switching screens and setting the action bar state.
 */
package com.dalvario.smartlock.smartlock

interface ScreenListener {

    fun presentScreen(screen: Screens)

    fun actionBarState(state: Boolean, backButtonState: Boolean)

}
