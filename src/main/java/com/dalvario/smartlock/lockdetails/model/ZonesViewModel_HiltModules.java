package com.dalvario.smartlock.lockdetails.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holds the two modules that register ZonesViewModel with Hilt under one string key.
 */
public final class ZonesViewModel_HiltModules {
  private ZonesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey in BindsModule exactly, or the key set and the map will not line
      // up.
      return "com.dalvario.smartlock.lockdetails.model.ZonesViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ZonesViewModel to the ViewModel map under the same key as the KeyModule string.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.lockdetails.model.ZonesViewModel")
    public abstract ViewModel binds(ZonesViewModel vm);
  }
}
