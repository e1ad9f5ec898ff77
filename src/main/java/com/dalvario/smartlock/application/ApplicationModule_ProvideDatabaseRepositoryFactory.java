package com.dalvario.smartlock.application;

import android.content.Context;

import com.dalvario.smartlock.database.DatabaseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating a provider method instance of type
 * {@link DatabaseRepository}.
 */
public final class ApplicationModule_ProvideDatabaseRepositoryFactory implements Factory<DatabaseRepository> {
  private final ApplicationModule module;

  /**
   * The context is obtained lazily through this provider at each get().
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDatabaseRepositoryFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseRepository get() {
    // Every call asks the module again; repeated calls may yield distinct repositories unless
    // scoped elsewhere.
    return provideDatabaseRepository(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseRepositoryFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDatabaseRepositoryFactory(module, contextProvider);
  }

  public static DatabaseRepository provideDatabaseRepository(ApplicationModule instance,
      Context context) {
    // Rejects a null repository returned from the module method.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseRepository(context));
  }
}
