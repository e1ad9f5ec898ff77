/*
 * Listener for a BLE discovery scan: its start, stop and failure, each LiveLock found with the
 * ScanResult that showed it, and each lock that expired.
 */
package com.dalvario.livelockapi.ble;

import android.bluetooth.le.ScanResult;

import com.dalvario.livelockapi.iot.LiveLock;

/**
 * Callbacks of the LiveLockDiscoveryManager scan.
 */
public interface LiveLockDiscoveryManagerObserver {

    void onDiscoveryStarted();

    void onDiscoveryStopped();

    void onDiscoveryFailed();

    void onLiveLockFound(LiveLock device, ScanResult result);

    void onLiveLockExpired(LiveLock device, long retentionPeriod);
}
