/*
 * Receives the outcome of each LiveLock operation: connection changes, then one completion per
 * request with its success flag, and for a firmware update a start report, progress after each
 * packet and a final result.
 */
package com.dalvario.livelockapi.iot;

/**
 * Callbacks of a LiveLock connection, called on the main thread.
 */
public interface LiveLockObserver {

    void onConnected(LiveLock lock);

    void onConnectionFailure(LiveLock lock);

    void onDisconnected(LiveLock lock);

    void onUnlockComplete(LiveLock lock, boolean result);

    void onEnrollmentDataReadComplete(LiveLock lock, boolean result, String enrollmentData);

    void onSetEnrolmentFlagComplete(LiveLock lock, boolean result);

    void onOTAStarted(LiveLock lock, int maxPacketSize, int totalPackets, int totalFWSize);

    /**
     * LiveLock passes the OTA manager's current index as packetsSent after each data packet the
     * lock acknowledges.
     */
    void onOTAProgress(LiveLock lock, int packetsSent, int totalPackets);

    void onOTAComplete(LiveLock lock, boolean result);

    void onPropertyReadComplete(LiveLock lock, boolean result, LiveLockType type, int advertisementRate, int lockTimeout);

    void onSetAdvertisementRateComplete(LiveLock lock, boolean result);

    void onSetUnlockTimeoutComplete(LiveLock lock, boolean result);
}
