/*
 * Supplies the PickupLinesViewModel key string to Dagger as a Factory by delegating to
 * KeyModule.provide and failing if that returns null.
 */
package com.dortevio.rizz.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PickupLinesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Always returns the one shared instance, created when InstanceHolder is first loaded, since the
   * factory keeps no state.
   */
  public static PickupLinesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PickupLinesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PickupLinesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PickupLinesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
