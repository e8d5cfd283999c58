/*
 * Registers StateViewModel with Hilt's view-model lookup: BindsModule puts the view model into a
 * string-keyed map of ViewModel entries, and KeyModule adds the same string to a key set.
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

public final class StateViewModel_HiltModules {
  private StateViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string KeyModule.provide returns must stay identical, since both name
     * the same view model.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dortevio.rizz.viewmodels.StateViewModel")
    public abstract ViewModel binds(StateViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dortevio.rizz.viewmodels.StateViewModel";
    }
  }
}
