package com.dalvario.smartlock.remote.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * A class containing Hilt's generated bindings and key ({@link dagger.Module} and {@link Binds @Binds}
 * methods for {@link RemoteOperationViewModel}.
 */
public final class RemoteOperationViewModel_HiltModules {
  private RemoteOperationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.remote.model.RemoteOperationViewModel")
    public abstract ViewModel binds(RemoteOperationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalvario.smartlock.remote.model.RemoteOperationViewModel";
    }
  }
}
