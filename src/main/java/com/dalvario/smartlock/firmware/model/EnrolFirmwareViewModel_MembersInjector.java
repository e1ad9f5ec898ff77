package com.dalvario.smartlock.firmware.model;

import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three base view model fields on an instance that already exists, with no constructor
 * call.
 */
public final class EnrolFirmwareViewModel_MembersInjector implements MembersInjector<EnrolFirmwareViewModel> {
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public EnrolFirmwareViewModel_MembersInjector(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<EnrolFirmwareViewModel> create(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new EnrolFirmwareViewModel_MembersInjector(hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(EnrolFirmwareViewModel instance) {
    // Each call asks the provider again, so a second injection may set new instances unless the
    // provider is scoped.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }
}
