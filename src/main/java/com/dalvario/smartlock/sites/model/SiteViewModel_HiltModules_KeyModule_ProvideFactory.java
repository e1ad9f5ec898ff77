package com.dalvario.smartlock.sites.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SiteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  // Returns one shared instance, which works because the factory holds no state.
  public static SiteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if provide() ever returns null, since a null key in the set is never allowed.
    return Preconditions.checkNotNullFromProvides(SiteViewModel_HiltModules.KeyModule.provide());
  }

  // Holder class defers creating the singleton until create() is first called, with thread-safe
  // lazy init from class loading.
  private static final class InstanceHolder {
    @SuppressWarnings("InlineMeInliner")
    private static final SiteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SiteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
