package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link APIResponseInterceptor}.
 */
public final class ApplicationModule_ProvideAPIResponseInterceptorFactory implements Factory<APIResponseInterceptor> {
  /**
   * Kept so every call to get() delegates to the same module instance; the factory holds no cached
   * result of its own.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideAPIResponseInterceptorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public APIResponseInterceptor get() {
    // No caching here: each call asks the module again, so any single-instance behaviour must come
    // from the module or a scoping wrapper.
    return provideAPIResponseInterceptor(module);
  }

  public static ApplicationModule_ProvideAPIResponseInterceptorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAPIResponseInterceptorFactory(module);
  }

  public static APIResponseInterceptor provideAPIResponseInterceptor(ApplicationModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never see a
    // null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideAPIResponseInterceptor());
  }
}
