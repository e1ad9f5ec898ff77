package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link HostSelectionInterceptor}.
 */
public final class ApplicationModule_ProvideHostSelectionInterceptorFactory implements Factory<HostSelectionInterceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHostSelectionInterceptorFactory(ApplicationModule module) {
    // The module instance is held for the life of the factory and used on each get().
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    // No caching: the interceptor is whatever the module returns on each call.
    return provideHostSelectionInterceptor(module);
  }

  public static ApplicationModule_ProvideHostSelectionInterceptorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideHostSelectionInterceptorFactory(module);
  }

  public static HostSelectionInterceptor provideHostSelectionInterceptor(ApplicationModule instance) {
    // A null interceptor from the module throws here instead of reaching the HTTP client setup.
    return Preconditions.checkNotNullFromProvides(instance.provideHostSelectionInterceptor());
  }
}
