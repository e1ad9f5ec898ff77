package com.dalvario.smartlock.login.repository;

import com.dalvario.smartlock.network.api.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<ApiHelper> apiHelperProvider;

  public LoginRepository_Factory(Provider<ApiHelper> apiHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public LoginRepository get() {
    return newInstance(apiHelperProvider.get());
  }

  public static LoginRepository_Factory create(Provider<ApiHelper> apiHelperProvider) {
    return new LoginRepository_Factory(apiHelperProvider);
  }

  public static LoginRepository newInstance(ApiHelper apiHelper) {
    return new LoginRepository(apiHelper);
  }
}
