package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link AddCookiesInterceptor}.
 */
public final class ApplicationModule_ProvideAddCookiesInterceptorFactory implements Factory<AddCookiesInterceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAddCookiesInterceptorFactory(ApplicationModule module) {
    // The module is stored as given; nothing here checks it for null before the first get().
    this.module = module;
  }

  @Override
  public AddCookiesInterceptor get() {
    // Each call re-invokes the module method; reuse of one interceptor depends on the module or a
    // scope around this factory.
    return provideAddCookiesInterceptor(module);
  }

  public static ApplicationModule_ProvideAddCookiesInterceptorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAddCookiesInterceptorFactory(module);
  }

  public static AddCookiesInterceptor provideAddCookiesInterceptor(ApplicationModule instance) {
    // A null from the module method fails here with an exception rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAddCookiesInterceptor());
  }
}
