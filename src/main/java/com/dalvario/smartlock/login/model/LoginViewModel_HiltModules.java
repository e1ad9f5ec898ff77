package com.dalvario.smartlock.login.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holder for the modules that register LoginViewModel under its class name; it is never
 * instantiated.
 */
public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key has to match the string KeyModule provides, or the lookup fails.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalvario.smartlock.login.model.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds LoginViewModel's name to the set of view model keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalvario.smartlock.login.model.LoginViewModel";
    }
  }
}
