package com.dalvario.smartlock.lockdetails.updatelockdetails.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holder for the two modules that register UpdateDeviceDetailsViewModel by its fully qualified
 * name; it is never instantiated.
 */
public final class UpdateDeviceDetailsViewModel_HiltModules {
  private UpdateDeviceDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key string must equal the one KeyModule adds to the set, or the model cannot be
     * found under its key.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.lockdetails.updatelockdetails.model.UpdateDeviceDetailsViewModel")
    public abstract ViewModel binds(UpdateDeviceDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds this model's name to the set of known view model keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalvario.smartlock.lockdetails.updatelockdetails.model.UpdateDeviceDetailsViewModel";
    }
  }
}
