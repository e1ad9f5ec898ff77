package com.dalvario.smartlock.remote;

import com.dalvario.smartlock.database.DatabaseRepository;
import com.dalvario.smartlock.remote.websocket.WebSocketRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DalvaRioRemoteService_Factory implements Factory<DalvaRioRemoteService> {
  private final Provider<WebSocketRequest> webSocketRequestProvider;

  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public DalvaRioRemoteService_Factory(Provider<WebSocketRequest> webSocketRequestProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.webSocketRequestProvider = webSocketRequestProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public DalvaRioRemoteService get() {
    return newInstance(webSocketRequestProvider.get(), databaseRepositoryProvider.get());
  }

  public static DalvaRioRemoteService_Factory create(
      Provider<WebSocketRequest> webSocketRequestProvider,
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new DalvaRioRemoteService_Factory(webSocketRequestProvider, databaseRepositoryProvider);
  }

  public static DalvaRioRemoteService newInstance(WebSocketRequest webSocketRequest,
      DatabaseRepository databaseRepository) {
    return new DalvaRioRemoteService(webSocketRequest, databaseRepository);
  }
}
