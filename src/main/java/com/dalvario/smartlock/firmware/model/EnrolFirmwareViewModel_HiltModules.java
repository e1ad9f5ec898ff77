package com.dalvario.smartlock.firmware.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holds the two modules that register EnrolFirmwareViewModel with Hilt under one string key.
 */
public final class EnrolFirmwareViewModel_HiltModules {
  private EnrolFirmwareViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must equal the StringKey below character for character, or the key set and the
      // binding map will not match.
      return "com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map; changing the key string means changing the
     * KeyModule string too.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.firmware.model.EnrolFirmwareViewModel")
    public abstract ViewModel binds(EnrolFirmwareViewModel vm);
  }
}
