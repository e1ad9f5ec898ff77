/*
 * Holds the three fixed Bluetooth GATT UUIDs used for the lock: one service UUID and two
 * characteristic UUIDs, data and enrollment.
 */
package com.dalvario.livelockapi.iot;

import android.os.ParcelUuid;

class LiveLockGatt {

    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("a0521000-2a63-479e-9d0a-09dfa7c8fd98");
    public static final ParcelUuid DATA_CHAR_UUID = ParcelUuid.fromString("a0521001-2a63-479e-9d0a-09dfa7c8fd98");
    public static final ParcelUuid ENROLLMENT_UUID = ParcelUuid.fromString("a0521002-2a63-479e-9d0a-09dfa7c8fd98");

}
