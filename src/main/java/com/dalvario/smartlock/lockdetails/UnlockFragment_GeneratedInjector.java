package com.dalvario.smartlock.lockdetails;

/**
 * Hilt's entry point for field injection into UnlockFragment.
 */
public interface UnlockFragment_GeneratedInjector {
  void injectUnlockFragment(UnlockFragment unlockFragment);
}
