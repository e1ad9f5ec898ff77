package com.dalvario.smartlock.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link SmartLockApplication}.
 */
public final class ApplicationModule_ProvideLiveApplicationFactory implements Factory<SmartLockApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLiveApplicationFactory(ApplicationModule module) {
    // The module is stored unchanged for later calls.
    this.module = module;
  }

  @Override
  public SmartLockApplication get() {
    // Returns whatever application instance the module exposes, on every call.
    return provideLiveApplication(module);
  }

  public static ApplicationModule_ProvideLiveApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLiveApplicationFactory(module);
  }

  public static SmartLockApplication provideLiveApplication(ApplicationModule instance) {
    // Throws if the module yields a null application.
    return Preconditions.checkNotNullFromProvides(instance.provideLiveApplication());
  }
}
