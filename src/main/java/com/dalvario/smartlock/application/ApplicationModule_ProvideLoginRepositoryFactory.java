package com.dalvario.smartlock.application;

import com.dalvario.smartlock.login.repository.LoginRepository;
import com.dalvario.smartlock.network.api.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link LoginRepository}.
 */
public final class ApplicationModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final ApplicationModule module;

  /**
   * Resolved on each get(), not at construction.
   */
  private final Provider<ApiHelper> apiHelperProvider;

  public ApplicationModule_ProvideLoginRepositoryFactory(ApplicationModule module,
      Provider<ApiHelper> apiHelperProvider) {
    this.module = module;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public LoginRepository get() {
    // Each call builds through the module again; no instance is cached here.
    return provideLoginRepository(module, apiHelperProvider.get());
  }

  public static ApplicationModule_ProvideLoginRepositoryFactory create(ApplicationModule module,
      Provider<ApiHelper> apiHelperProvider) {
    return new ApplicationModule_ProvideLoginRepositoryFactory(module, apiHelperProvider);
  }

  public static LoginRepository provideLoginRepository(ApplicationModule instance,
      ApiHelper apiHelper) {
    // The check turns a null module result into an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginRepository(apiHelper));
  }
}
