/*
 * Duration passed to every fade step of the NFC ring animation.
 */
@file:JvmName("NFCFragmentKt")

package com.dalvario.smartlock.nfc

const val animDuration = 2000L
