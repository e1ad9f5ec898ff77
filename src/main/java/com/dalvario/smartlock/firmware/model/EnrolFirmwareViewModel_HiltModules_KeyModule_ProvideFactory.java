package com.dalvario.smartlock.firmware.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the key string, with one shared instance because it holds no state.
 */
public final class EnrolFirmwareViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EnrolFirmwareViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class makes the single instance lazily on first use, and the JVM's class init
    // keeps it thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module ever returns null, since a provides method may not yield null.
    return Preconditions.checkNotNullFromProvides(EnrolFirmwareViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EnrolFirmwareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnrolFirmwareViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
