package com.dalvario.smartlock.network.api;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RetrofitHolder_Factory implements Factory<RetrofitHolder> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitHolder_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RetrofitHolder get() {
    return newInstance(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static RetrofitHolder_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitHolder_Factory(okHttpClientProvider, gsonProvider);
  }

  public static RetrofitHolder newInstance(OkHttpClient okHttpClient, Gson gson) {
    return new RetrofitHolder(okHttpClient, gson);
  }
}
