package com.dalvario.smartlock.application;

import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.remote.DalvaRioRemoteService;
import com.dalvario.smartlock.remote.websocket.WebSocketRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link DalvaRioRemoteService}.
 */
public final class ApplicationModule_ProvideDalvaRioRemoveServiceFactory implements Factory<DalvaRioRemoteService> {
  /**
   * The class and method names spell "Remove" while the type is DalvaRioRemoteService; the names are
   * used as they stand.
   */
  private final ApplicationModule module;

  private final Provider<WebSocketRequest> webSocketRequestProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public ApplicationModule_ProvideDalvaRioRemoveServiceFactory(ApplicationModule module,
      Provider<WebSocketRequest> webSocketRequestProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.module = module;
    this.webSocketRequestProvider = webSocketRequestProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public DalvaRioRemoteService get() {
    // The WebSocketRequest provider is resolved before the DatabaseRepository provider on every
    // get(); either failing aborts construction.
    return provideDalvaRioRemoveService(module, webSocketRequestProvider.get(), databaseRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideDalvaRioRemoveServiceFactory create(ApplicationModule module,
      Provider<WebSocketRequest> webSocketRequestProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new ApplicationModule_ProvideDalvaRioRemoveServiceFactory(module, webSocketRequestProvider, databaseRepositoryProvider);
  }

  public static DalvaRioRemoteService provideDalvaRioRemoveService(ApplicationModule instance,
      WebSocketRequest webSocketRequest, DatabaseRepository databaseRepository) {
    // Parameter order must match the module method; a null service is rejected by the check.
    return Preconditions.checkNotNullFromProvides(instance.provideDalvaRioRemoveService(webSocketRequest, databaseRepository));
  }
}
