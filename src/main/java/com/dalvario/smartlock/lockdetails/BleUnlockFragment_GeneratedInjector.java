package com.dalvario.smartlock.lockdetails;

/**
 * Hilt's entry point for field injection into BleUnlockFragment.
 */
public interface BleUnlockFragment_GeneratedInjector {
  void injectBleUnlockFragment(BleUnlockFragment bleUnlockFragment);
}
