package com.dalvario.smartlock.common;

import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of BaseViewModel; it does not construct the view model, so the
 * instance must already exist.
 */
public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public BaseViewModel_MembersInjector(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<BaseViewModel> create(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new BaseViewModel_MembersInjector(hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    // Each provider is asked for a fresh value on every call; whether the same object comes back
    // depends on the scope of its binding.
    injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }

  /**
   * Static setters let other generated code inject one field at a time with a value it already
   * holds.
   */
  public static void injectHostSelectionInterceptor(BaseViewModel instance,
      HostSelectionInterceptor hostSelectionInterceptor) {
    // The field is written directly, so it must be at least package-visible in BaseViewModel and
    // not final.
    instance.hostSelectionInterceptor = hostSelectionInterceptor;
  }

  public static void injectApiResponseInterceptor(BaseViewModel instance,
      APIResponseInterceptor apiResponseInterceptor) {
    instance.apiResponseInterceptor = apiResponseInterceptor;
  }

  public static void injectDatabaseRepository(BaseViewModel instance,
      DatabaseRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }
}
