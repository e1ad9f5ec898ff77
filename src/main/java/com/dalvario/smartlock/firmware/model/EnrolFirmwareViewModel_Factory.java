package com.dalvario.smartlock.firmware.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.firmware.repository.LockFirmwareRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an EnrolFirmwareViewModel: the two constructor arguments come first, then the three
 * fields inherited from the base view model are filled in.
 */
public final class EnrolFirmwareViewModel_Factory implements Factory<EnrolFirmwareViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<LockFirmwareRepository> firmwareRepositoryProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public EnrolFirmwareViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<LockFirmwareRepository> firmwareRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.firmwareRepositoryProvider = firmwareRepositoryProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public EnrolFirmwareViewModel get() {
    // Each get() call yields a new view model and asks every provider again, so scoping is left to
    // the providers.
    EnrolFirmwareViewModel instance = newInstance(applicationProvider.get(), firmwareRepositoryProvider.get());
    // Field injection runs only after the constructor returns, so the constructor must not read
    // these three base fields.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    // The three setters run in a fixed order; a setter that relied on a field set later would see
    // it still unset.
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  /**
   * Keeps the providers without calling them, so nothing is built until get() runs.
   */
  public static EnrolFirmwareViewModel_Factory create(
      Provider<SmartLockApplication> applicationProvider,
      Provider<LockFirmwareRepository> firmwareRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new EnrolFirmwareViewModel_Factory(applicationProvider, firmwareRepositoryProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  /**
   * Plain constructor call with no field injection; a caller using this alone must fill the base
   * fields itself.
   */
  public static EnrolFirmwareViewModel newInstance(SmartLockApplication application,
      LockFirmwareRepository firmwareRepository) {
    return new EnrolFirmwareViewModel(application, firmwareRepository);
  }
}
