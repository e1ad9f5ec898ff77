package com.dalvario.smartlock.application;

import com.dalvario.smartlock.remote.websocket.WebSocketRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link WebSocketRequest}.
 */
public final class ApplicationModule_ProvideWebSocketFactory implements Factory<WebSocketRequest> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWebSocketFactory(ApplicationModule module) {
    // The module is kept for all later get() calls.
    this.module = module;
  }

  @Override
  public WebSocketRequest get() {
    // Each call asks the module; a shared socket request object depends on the module or a scope.
    return provideWebSocket(module);
  }

  public static ApplicationModule_ProvideWebSocketFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideWebSocketFactory(module);
  }

  public static WebSocketRequest provideWebSocket(ApplicationModule instance) {
    // Throws on a null WebSocketRequest from the module.
    return Preconditions.checkNotNullFromProvides(instance.provideWebSocket());
  }
}
