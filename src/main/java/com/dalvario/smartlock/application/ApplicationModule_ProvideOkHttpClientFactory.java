package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;
import com.dalvario.smartlock.network.interceptor.ReceivedCookiesInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link OkHttpClient}.
 */
public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * All four interceptors come from providers, so none is built until an OkHttpClient is
   * requested.
   */
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider;

  private final Provider<AddCookiesInterceptor> addCookiesInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<AddCookiesInterceptor> addCookiesInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider) {
    this.module = module;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.receivedCookiesInterceptorProvider = receivedCookiesInterceptorProvider;
    this.addCookiesInterceptorProvider = addCookiesInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The four providers are resolved left to right on every get(). This is the order they are
    // passed to the module, which decides how they are added to the client. A failure in any
    // provider stops client creation.
    return provideOkHttpClient(module, hostSelectionInterceptorProvider.get(), receivedCookiesInterceptorProvider.get(), addCookiesInterceptorProvider.get(), apiResponseInterceptorProvider.get());
  }

  public static ApplicationModule_ProvideOkHttpClientFactory create(ApplicationModule module,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<AddCookiesInterceptor> addCookiesInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider) {
    // Argument order matches the constructor; swapping two interceptor providers of different
    // types would not compile, but it keeps the mapping explicit.
    return new ApplicationModule_ProvideOkHttpClientFactory(module, hostSelectionInterceptorProvider, receivedCookiesInterceptorProvider, addCookiesInterceptorProvider, apiResponseInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ApplicationModule instance,
      HostSelectionInterceptor hostSelectionInterceptor,
      ReceivedCookiesInterceptor receivedCookiesInterceptor,
      AddCookiesInterceptor addCookiesInterceptor,
      APIResponseInterceptor apiResponseInterceptor) {
    // The module receives the interceptors in this parameter order. A null client from it is
    // rejected by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(hostSelectionInterceptor, receivedCookiesInterceptor, addCookiesInterceptor, apiResponseInterceptor));
  }
}
