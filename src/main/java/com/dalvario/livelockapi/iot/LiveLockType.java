/*
 * Maps integer lock type codes to named types. fromId returns Unknown, whose code is -1, for any
 * value other than 0, 1 or 2.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockType {

    Unknown((-1)),
    CAM ((0)),
    Plunger((1)),
    Slider((2));

    private int mValue;

    LiveLockType(int value) {
        mValue = value;
    }

    public int id() {
        return mValue;
    }

    public static LiveLockType fromId(int value) {
        for (LiveLockType status : LiveLockType.values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        return Unknown;
    }

}
