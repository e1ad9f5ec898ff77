/*
 * Maps the four one-byte security mode codes, 0 to 3, to named constants and back. fromId scans
 * every constant for a matching code.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockSecurityMode {

    PlainText(((byte) 0)),
    EncryptedNotAuthenticated(((byte) 1)),
    AuthenticatedNotEncrypted(((byte) 2)),
    EncryptedAndAuthenticated(((byte) 3));

    private byte mValue;

    LiveLockSecurityMode(byte value) {
        mValue = value;
    }

    public byte id() {
        return mValue;
    }

    public static LiveLockSecurityMode fromId(byte value) {
        for (LiveLockSecurityMode status : LiveLockSecurityMode.values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        // Any byte outside 0 to 3 falls back to PlainText rather than failing, so an unknown code
        // reads as no security.
        return PlainText;
    }

}
