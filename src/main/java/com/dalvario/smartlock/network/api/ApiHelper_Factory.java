package com.dalvario.smartlock.network.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ApiHelper_Factory implements Factory<ApiHelper> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ApiHelper_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ApiHelper get() {
    return newInstance(apiServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static ApiHelper_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ApiHelper_Factory(apiServiceProvider, ioDispatcherProvider);
  }

  public static ApiHelper newInstance(ApiService apiService, CoroutineDispatcher ioDispatcher) {
    return new ApiHelper(apiService, ioDispatcher);
  }
}
