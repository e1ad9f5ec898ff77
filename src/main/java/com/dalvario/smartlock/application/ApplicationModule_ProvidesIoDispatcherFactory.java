package com.dalvario.smartlock.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link CoroutineDispatcher}.
 */
public final class ApplicationModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesIoDispatcherFactory(ApplicationModule module) {
    // The module is held for later calls.
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // The module decides which dispatcher is returned on each call.
    return providesIoDispatcher(module);
  }

  public static ApplicationModule_ProvidesIoDispatcherFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher providesIoDispatcher(ApplicationModule instance) {
    // A null dispatcher from the module is rejected by this check.
    return Preconditions.checkNotNullFromProvides(instance.providesIoDispatcher());
  }
}
