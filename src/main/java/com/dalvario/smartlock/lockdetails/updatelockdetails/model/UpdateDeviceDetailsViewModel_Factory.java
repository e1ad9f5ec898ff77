package com.dalvario.smartlock.lockdetails.updatelockdetails.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;
import com.dalvario.smartlock.smartlock.respository.SharedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an UpdateDeviceDetailsViewModel in two stages: constructor arguments first, then the
 * three fields inherited from the base view model.
 */
public final class UpdateDeviceDetailsViewModel_Factory implements Factory<UpdateDeviceDetailsViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<SharedRepository> sharedRepositoryProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  /**
   * Holds providers rather than instances, so every get() call asks each provider again and
   * scoping is left to the providers themselves.
   */
  public UpdateDeviceDetailsViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedRepositoryProvider = sharedRepositoryProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public UpdateDeviceDetailsViewModel get() {
    // Construction must come first because the member injections below need a live instance;
    // during the constructor the inherited fields are still unset.
    UpdateDeviceDetailsViewModel instance = newInstance(applicationProvider.get(), sharedRepositoryProvider.get());
    // These three injections match UpdateDeviceDetailsViewModel_MembersInjector, so both paths
    // leave the instance in the same state.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  /**
   * Static creator that only wraps the given providers; nothing is resolved until get() is called.
   */
  public static UpdateDeviceDetailsViewModel_Factory create(
      Provider<SmartLockApplication> applicationProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new UpdateDeviceDetailsViewModel_Factory(applicationProvider, sharedRepositoryProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  /**
   * Runs the constructor alone; a caller using this directly must inject the base view model
   * fields afterwards.
   */
  public static UpdateDeviceDetailsViewModel newInstance(SmartLockApplication application,
      SharedRepository sharedRepository) {
    return new UpdateDeviceDetailsViewModel(application, sharedRepository);
  }
}
