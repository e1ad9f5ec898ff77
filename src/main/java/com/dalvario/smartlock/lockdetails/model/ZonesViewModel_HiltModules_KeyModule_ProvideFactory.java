package com.dalvario.smartlock.lockdetails.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the key string, shared as a single instance.
 */
public final class ZonesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ZonesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance is created lazily by the holder class's initialisation, which the JVM makes
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null, since a provides method may not yield null.
    return Preconditions.checkNotNullFromProvides(ZonesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ZonesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZonesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
