/*
 * Registers PickupLinesViewModel with Hilt's view-model lookup: BindsModule puts the view model
 * into a string-keyed map of ViewModel entries, and KeyModule adds the same string to a key set.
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

/**
 * A holder for the two modules only; the private constructor keeps it from being instantiated.
 */
public final class PickupLinesViewModel_HiltModules {
  private PickupLinesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key here must stay identical to the string KeyModule.provide returns, or map and key
     * set will disagree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dortevio.rizz.viewmodels.PickupLinesViewModel")
    public abstract ViewModel binds(PickupLinesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dortevio.rizz.viewmodels.PickupLinesViewModel";
    }
  }
}
