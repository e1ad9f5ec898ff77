package com.dalvario.smartlock.login.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.common.BaseViewModel_MembersInjector;
import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.login.repository.LoginRepository;
import com.dalvario.smartlock.network.interceptor.APIResponseInterceptor;
import com.dalvario.smartlock.network.interceptor.HostSelectionInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoginViewModel: constructor arguments first, then the three fields inherited from the
 * base view model.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<APIResponseInterceptor> apiResponseInterceptorProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  /**
   * Keeps providers rather than values, so each get() resolves dependencies again according to
   * their own scope.
   */
  public LoginViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.apiResponseInterceptorProvider = apiResponseInterceptorProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // The instance has to exist before member injection; the inherited fields are still unset
    // while the constructor runs.
    LoginViewModel instance = newInstance(applicationProvider.get(), loginRepositoryProvider.get());
    // Same injection order as LoginViewModel_MembersInjector, keeping both paths in step.
    BaseViewModel_MembersInjector.injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectApiResponseInterceptor(instance, apiResponseInterceptorProvider.get());
    BaseViewModel_MembersInjector.injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; nothing is resolved until get() runs.
   */
  public static LoginViewModel_Factory create(Provider<SmartLockApplication> applicationProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<APIResponseInterceptor> apiResponseInterceptorProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new LoginViewModel_Factory(applicationProvider, loginRepositoryProvider, hostSelectionInterceptorProvider, apiResponseInterceptorProvider, databaseRepositoryProvider);
  }

  /**
   * Constructor call only; a caller using this directly must still inject the base view model
   * fields.
   */
  public static LoginViewModel newInstance(SmartLockApplication application,
      LoginRepository loginRepository) {
    return new LoginViewModel(application, loginRepository);
  }
}
