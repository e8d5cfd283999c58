/*
 * Supplies the ApiService from a NetworkModule instance, both through get and through the static
 * provideApiService.
 */
package com.dortevio.rizz.di;

import com.dortevio.rizz.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  public NetworkModule_ProvideApiServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideApiService(module);
  }

  public static NetworkModule_ProvideApiServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvideApiServiceFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module's method returns null, so
   * callers never receive a null service.
   */
  public static ApiService provideApiService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiService());
  }
}
