package com.dalvario.smartlock.lockdetails.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;
import com.dalvario.smartlock.smartlock.respository.SharedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ZonesViewModel from the application and SharedRepository, then fills the three fields
 * inherited from the base view model.
 */
public final class ZonesViewModel_Factory implements Factory<ZonesViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<SharedRepository> sharedRepositoryProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public ZonesViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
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
  public ZonesViewModel get() {
    // Returns a new instance on every call and asks every provider again, so any sharing depends
    // on the providers' scopes.
    ZonesViewModel instance = newInstance(applicationProvider.get(), sharedRepositoryProvider.get());
    // The base fields are set only after construction, so the ZonesViewModel constructor must not
    // use them.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  /**
   * Keeps the providers without calling them, so nothing is built until get() runs.
   */
  public static ZonesViewModel_Factory create(Provider<SmartLockApplication> applicationProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new ZonesViewModel_Factory(applicationProvider, sharedRepositoryProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  /**
   * Plain constructor call; a caller using this alone gets no base field injection.
   */
  public static ZonesViewModel newInstance(SmartLockApplication application,
      SharedRepository sharedRepository) {
    return new ZonesViewModel(application, sharedRepository);
  }
}
