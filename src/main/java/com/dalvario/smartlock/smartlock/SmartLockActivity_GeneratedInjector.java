package com.dalvario.smartlock.smartlock;

/**
 * Hilt makes the component implement this so the activity's fields can be injected through it;
 * keep the method name unchanged.
 */
public interface SmartLockActivity_GeneratedInjector {
  void injectSmartLockActivity(SmartLockActivity smartLockActivity);
}
