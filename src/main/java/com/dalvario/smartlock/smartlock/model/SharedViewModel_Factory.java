package com.dalvario.smartlock.smartlock.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.database.LiveLocksDataStoreManager;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;
import com.dalvario.smartlock.smartlock.respository.SharedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedViewModel_Factory implements Factory<SharedViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<SharedRepository> sharedRepositoryProvider;

  private final Provider<LiveLocksDataStoreManager> locksDataStoreProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public SharedViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<LiveLocksDataStoreManager> locksDataStoreProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedRepositoryProvider = sharedRepositoryProvider;
    this.locksDataStoreProvider = locksDataStoreProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public SharedViewModel get() {
    // The three constructor arguments are resolved first, then the base-class fields are set, so
    // the SharedViewModel constructor cannot rely on the interceptors or the database repository.
    SharedViewModel instance = newInstance(applicationProvider.get(), sharedRepositoryProvider.get(), locksDataStoreProvider.get());
    // Same base-class injection order as in the other view model factories: host selection
    // interceptor, response interceptor, then database repository.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  // Parameter order must match the constructor order of the providers; swapping two providers of
  // the same type would not be caught by the compiler.
  public static SharedViewModel_Factory create(
      Provider<SmartLockApplication> applicationProvider,
      Provider<SharedRepository> sharedRepositoryProvider,
      Provider<LiveLocksDataStoreManager> locksDataStoreProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new SharedViewModel_Factory(applicationProvider, sharedRepositoryProvider, locksDataStoreProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  // Constructor arguments only; the three base-class fields are left unset until get() assigns
  // them.
  public static SharedViewModel newInstance(SmartLockApplication application,
      SharedRepository sharedRepository, LiveLocksDataStoreManager locksDataStore) {
    return new SharedViewModel(application, sharedRepository, locksDataStore);
  }
}
