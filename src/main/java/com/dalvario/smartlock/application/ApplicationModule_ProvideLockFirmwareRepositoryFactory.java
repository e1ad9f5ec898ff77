package com.dalvario.smartlock.application;

import com.dalvario.smartlock.firmware.repository.LockFirmwareRepository;
import com.dalvario.smartlock.network.api.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link LockFirmwareRepository}.
 */
public final class ApplicationModule_ProvideLockFirmwareRepositoryFactory implements Factory<LockFirmwareRepository> {
  private final ApplicationModule module;

  /**
   * ApiHelper is pulled lazily through this provider, so its own dependencies are built only when
   * a repository is requested.
   */
  private final Provider<ApiHelper> apiHelperProvider;

  public ApplicationModule_ProvideLockFirmwareRepositoryFactory(ApplicationModule module,
      Provider<ApiHelper> apiHelperProvider) {
    this.module = module;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public LockFirmwareRepository get() {
    // Each get() resolves ApiHelper again before calling the module; sharing one helper depends on
    // its binding scope.
    return provideLockFirmwareRepository(module, apiHelperProvider.get());
  }

  public static ApplicationModule_ProvideLockFirmwareRepositoryFactory create(
      ApplicationModule module, Provider<ApiHelper> apiHelperProvider) {
    return new ApplicationModule_ProvideLockFirmwareRepositoryFactory(module, apiHelperProvider);
  }

  public static LockFirmwareRepository provideLockFirmwareRepository(ApplicationModule instance,
      ApiHelper apiHelper) {
    // A null repository from the module fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLockFirmwareRepository(apiHelper));
  }
}
