package com.dalvario.smartlock.sites.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SiteViewModel_Factory implements Factory<SiteViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public SiteViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public SiteViewModel get() {
    // Order matters: the constructor runs first with only the application, then the three
    // base-class fields are set, so the SiteViewModel constructor must not read those fields, as
    // they are still unset there.
    SiteViewModel instance = newInstance(applicationProvider.get());
    // Each provider is queried once per get(), so every new view model receives whatever instance
    // that provider's scope yields at that moment.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  // Static entry used by the component to build this factory; it only stores the providers and
  // resolves nothing until get().
  public static SiteViewModel_Factory create(
      Provider<SmartLockApplication> applicationProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new SiteViewModel_Factory(applicationProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  // Takes only the application; the base-class dependencies are set afterwards by get().
  public static SiteViewModel newInstance(SmartLockApplication application) {
    return new SiteViewModel(application);
  }
}
