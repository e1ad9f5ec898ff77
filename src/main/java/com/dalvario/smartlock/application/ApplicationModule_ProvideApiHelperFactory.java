package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.api.ApiHelper;
import com.dalvario.smartlock.network.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link ApiHelper}.
 */
public final class ApplicationModule_ProvideApiHelperFactory implements Factory<ApiHelper> {
  private final ApplicationModule module;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Named for the IO dispatcher, but any CoroutineDispatcher binding supplied here is passed
   * through unchanged.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ApplicationModule_ProvideApiHelperFactory(ApplicationModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ApiHelper get() {
    // Both providers are resolved on every get(), in this order, before the module method runs; a
    // failure in either stops ApiHelper creation.
    return provideApiHelper(module, apiServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static ApplicationModule_ProvideApiHelperFactory create(ApplicationModule module,
      Provider<ApiService> apiServiceProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Static entry point that only wraps the providers; nothing is resolved until get() is called.
    return new ApplicationModule_ProvideApiHelperFactory(module, apiServiceProvider, ioDispatcherProvider);
  }

  public static ApiHelper provideApiHelper(ApplicationModule instance,
      ApiService apiService, CoroutineDispatcher ioDispatcher) {
    // Argument order must match the module method signature; a null result from the module throws
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideApiHelper(apiService, ioDispatcher));
  }
}
