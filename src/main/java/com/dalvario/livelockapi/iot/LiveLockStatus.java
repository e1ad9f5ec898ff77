/*
 * Maps integer lock status codes to named states and back. fromId does a linear scan over all
 * constants and returns the first one whose code matches.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockStatus {
    LockedAndLatched(129),
    UnLockingAndLatched(130),
    UnLockedAndLatched(128),
    UnLockedAndUnlatched(0),
    LockingAndUnlatched(4),
    LockingAndLatched(132),
    LockedAndUnLatched(1),
    LockingErrorAndLatched(136),
    LockingErrorAndUnlatched(8),
    LockingErrorLatchedAndStalled(168),
    UnlockingErrorAndLatched(144),
    UnlockingErrorAndUnlatched(16),
    UnlockingError(151),
    LockingError(140),
    UnknownState(255);

    private int mValue;

    LiveLockStatus(int value) {
        mValue = value;
    }

    public int id() {
        return mValue;
    }

    public static LiveLockStatus fromId(int value) {
        for (LiveLockStatus status : LiveLockStatus.values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        // Any code not listed above, for example 2, returns UnknownState. This is the same
        // constant that code 255 maps to, so callers cannot tell the two apart.
        return UnknownState;
    }

}
