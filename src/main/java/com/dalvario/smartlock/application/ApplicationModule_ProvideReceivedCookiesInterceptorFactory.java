package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.interceptor.ReceivedCookiesInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link ReceivedCookiesInterceptor}.
 */
public final class ApplicationModule_ProvideReceivedCookiesInterceptorFactory implements Factory<ReceivedCookiesInterceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideReceivedCookiesInterceptorFactory(ApplicationModule module) {
    // The module is held and used on every call.
    this.module = module;
  }

  @Override
  public ReceivedCookiesInterceptor get() {
    // No caching: each call returns what the module method gives.
    return provideReceivedCookiesInterceptor(module);
  }

  public static ApplicationModule_ProvideReceivedCookiesInterceptorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideReceivedCookiesInterceptorFactory(module);
  }

  public static ReceivedCookiesInterceptor provideReceivedCookiesInterceptor(
      ApplicationModule instance) {
    // Rejects a null interceptor from the module.
    return Preconditions.checkNotNullFromProvides(instance.provideReceivedCookiesInterceptor());
  }
}
