package com.dalvario.smartlock.remote.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteOperationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RemoteOperationViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RemoteOperationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RemoteOperationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoteOperationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
