package com.dalvario.smartlock.lockdetails.updatelockdetails;

/**
 * Entry point through which the component fills the injected fields of an
 * UpdateDeviceDetailsFragment.
 */
public interface UpdateDeviceDetailsFragment_GeneratedInjector {
  void injectUpdateDeviceDetailsFragment(UpdateDeviceDetailsFragment updateDeviceDetailsFragment);
}
