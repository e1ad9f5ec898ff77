package com.dalvario.smartlock.lockdetails.updatelockdetails.model;

import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three base view model fields on an instance that already exists, for cases where the
 * object was built outside the factory.
 */
public final class UpdateDeviceDetailsViewModel_MembersInjector implements MembersInjector<UpdateDeviceDetailsViewModel> {
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  /**
   * Stores the providers only; each injectMembers call fetches fresh values from them.
   */
  public UpdateDeviceDetailsViewModel_MembersInjector(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<UpdateDeviceDetailsViewModel> create(
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new UpdateDeviceDetailsViewModel_MembersInjector(hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdateDeviceDetailsViewModel instance) {
    // Only inherited fields are set here; UpdateDeviceDetailsViewModel declares no injected fields
    // of its own in this path.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }
}
