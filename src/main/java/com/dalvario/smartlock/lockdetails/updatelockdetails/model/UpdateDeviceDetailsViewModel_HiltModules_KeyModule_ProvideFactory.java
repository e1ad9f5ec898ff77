package com.dalvario.smartlock.lockdetails.updatelockdetails.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the key string, so a single shared instance is enough.
 */
public final class UpdateDeviceDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UpdateDeviceDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded only on first use, which makes the singleton lazy without
    // locking.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if provide() ever returns null, since a null key cannot go into the set.
    return Preconditions.checkNotNullFromProvides(UpdateDeviceDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UpdateDeviceDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateDeviceDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
