package com.dalvario.smartlock.sites.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SiteViewModel_HiltModules {
  private SiteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string in KeyModule.provide, so both literals must change
     * together if the class is renamed or moved.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.sites.model.SiteViewModel")
    public abstract ViewModel binds(SiteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the key to a set that marks SiteViewModel as Hilt-injectable; without it the map entry
     * is not used.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalvario.smartlock.sites.model.SiteViewModel";
    }
  }
}
