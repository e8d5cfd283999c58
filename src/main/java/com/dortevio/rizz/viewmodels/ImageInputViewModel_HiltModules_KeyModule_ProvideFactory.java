/*
 * Supplies the ImageInputViewModel key string from KeyModule, with a null check, to callers that
 * need it as a Factory of String. create always returns the one shared instance.
 */
package com.dortevio.rizz.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageInputViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ImageInputViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide returns null.
    return Preconditions.checkNotNullFromProvides(ImageInputViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * JVM class initialization creates INSTANCE only once, on the first call to create, and every
   * later call reuses it.
   */
  private static final class InstanceHolder {
    private static final ImageInputViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageInputViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
