package com.dalvario.smartlock.application;

import com.dalvario.smartlock.network.api.ApiHelper;
import com.dalvario.smartlock.smartlock.respository.SharedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link SharedRepository}.
 */
public final class ApplicationModule_ProvideSharedRepositoryFactory implements Factory<SharedRepository> {
  private final ApplicationModule module;

  /**
   * ApiHelper is fetched lazily at each get().
   */
  private final Provider<ApiHelper> apiHelperProvider;

  public ApplicationModule_ProvideSharedRepositoryFactory(ApplicationModule module,
      Provider<ApiHelper> apiHelperProvider) {
    this.module = module;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public SharedRepository get() {
    // Each call re-resolves ApiHelper and asks the module again.
    return provideSharedRepository(module, apiHelperProvider.get());
  }

  public static ApplicationModule_ProvideSharedRepositoryFactory create(ApplicationModule module,
      Provider<ApiHelper> apiHelperProvider) {
    return new ApplicationModule_ProvideSharedRepositoryFactory(module, apiHelperProvider);
  }

  public static SharedRepository provideSharedRepository(ApplicationModule instance,
      ApiHelper apiHelper) {
    // Rejects a null repository returned by the module.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedRepository(apiHelper));
  }
}
