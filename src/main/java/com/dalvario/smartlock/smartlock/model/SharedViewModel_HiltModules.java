package com.dalvario.smartlock.smartlock.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Key string must match KeyModule.provide exactly, or the view model cannot be looked up by
     * its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.smartlock.model.SharedViewModel")
    public abstract ViewModel binds(SharedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes this class name to the set of keys for Hilt-injectable view models; it pairs
     * with the map entry above.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalvario.smartlock.smartlock.model.SharedViewModel";
    }
  }
}
