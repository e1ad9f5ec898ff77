package com.dalvario.smartlock.smartlock.model;

import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedViewModel_MembersInjector implements MembersInjector<SharedViewModel> {
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public SharedViewModel_MembersInjector(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<SharedViewModel> create(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new SharedViewModel_MembersInjector(hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(SharedViewModel instance) {
    // Each provider is called once per injection, so one call to injectMembers gets one instance
    // from each binding.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }
}
