package com.dalvario.smartlock.remote.model;

import com.dalvario.smartlock.application.SmartLockApplication;
import com.dalvario.smartlock.remote.DalvaRioRemoteService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteOperationViewModel_Factory implements Factory<RemoteOperationViewModel> {
  private final Provider<SmartLockApplication> applicationProvider;

  private final Provider<DalvaRioRemoteService> remoteOperationProvider;

  public RemoteOperationViewModel_Factory(Provider<SmartLockApplication> applicationProvider,
      Provider<DalvaRioRemoteService> remoteOperationProvider) {
    this.applicationProvider = applicationProvider;
    this.remoteOperationProvider = remoteOperationProvider;
  }

  @Override
  public RemoteOperationViewModel get() {
    return newInstance(applicationProvider.get(), remoteOperationProvider.get());
  }

  public static RemoteOperationViewModel_Factory create(
      Provider<SmartLockApplication> applicationProvider,
      Provider<DalvaRioRemoteService> remoteOperationProvider) {
    return new RemoteOperationViewModel_Factory(applicationProvider, remoteOperationProvider);
  }

  public static RemoteOperationViewModel newInstance(SmartLockApplication application,
      DalvaRioRemoteService remoteOperation) {
    return new RemoteOperationViewModel(application, remoteOperation);
  }
}
