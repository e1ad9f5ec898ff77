package com.dalvario.smartlock.firmware.repository;

import com.dalvario.smartlock.network.api.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new LockFirmwareRepository on every get(), with the ApiHelper taken from its provider
 * each time.
 */
public final class LockFirmwareRepository_Factory implements Factory<LockFirmwareRepository> {
  private final Provider<ApiHelper> apiHelperProvider;

  public LockFirmwareRepository_Factory(Provider<ApiHelper> apiHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public LockFirmwareRepository get() {
    return newInstance(apiHelperProvider.get());
  }

  public static LockFirmwareRepository_Factory create(Provider<ApiHelper> apiHelperProvider) {
    return new LockFirmwareRepository_Factory(apiHelperProvider);
  }

  /**
   * Calls the constructor directly with no field injection, which is enough because the repository
   * takes everything through its constructor.
   */
  public static LockFirmwareRepository newInstance(ApiHelper apiHelper) {
    return new LockFirmwareRepository(apiHelper);
  }
}
