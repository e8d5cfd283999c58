/*
 * Registers ManualInputViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule maps the injected instance as a ViewModel under its class name, and KeyModule puts
 * that same name into the key set.
 */
package com.dortevio.rizz.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ManualInputViewModel_HiltModules {
  private ManualInputViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dortevio.rizz.viewmodels.ManualInputViewModel")
    public abstract ViewModel binds(ManualInputViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This string must be identical to the StringKey on binds, or the key set entry and the map
     * entry will not match.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dortevio.rizz.viewmodels.ManualInputViewModel";
    }
  }
}
