package com.dalvario.smartlock.application;

import android.content.Context;

import com.dalvario.smartlock.database.LiveLocksDataStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link LiveLocksDataStoreManager}.
 */
public final class ApplicationModule_ProvideDataStoreManagerFactory implements Factory<LiveLocksDataStoreManager> {
  private final ApplicationModule module;

  /**
   * A Provider rather than a Context, so the context is fetched only when get() is called.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDataStoreManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveLocksDataStoreManager get() {
    // A fresh context lookup and module call happen on every get(); nothing is reused unless a
    // scope wraps this factory.
    return provideDataStoreManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDataStoreManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDataStoreManagerFactory(module, contextProvider);
  }

  public static LiveLocksDataStoreManager provideDataStoreManager(ApplicationModule instance,
      Context context) {
    // A null manager from the module is rejected here by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDataStoreManager(context));
  }
}
