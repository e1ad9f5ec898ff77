package com.dalvario.smartlock.application;

public interface SmartLockApplication_GeneratedInjector {
  /**
   * Called with the application instance so its injectable members are filled in.
   */
  void injectSmartLockApplication(SmartLockApplication smartLockApplication);
}
