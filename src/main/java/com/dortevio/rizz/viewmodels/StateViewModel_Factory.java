/*
 * Builds StateViewModel for Dagger: the constructor keeps providers for the saved-state handle,
 * the ApiService and the Application, and get pulls one value from each and passes them to
 * newInstance.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.dortevio.rizz.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateViewModel_Factory implements Factory<StateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> serviceProvider;

  private final Provider<Application> applicationProvider;

  public StateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> serviceProvider, Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.serviceProvider = serviceProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StateViewModel get() {
    // Providers are called in constructor order (saved state, service, application), and each call
    // yields a new StateViewModel rather than a cached one.
    return newInstance(savedStateHandleProvider.get(), serviceProvider.get(), applicationProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor with the same three providers.
   */
  public static StateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> serviceProvider,
      Provider<Application> applicationProvider) {
    return new StateViewModel_Factory(savedStateHandleProvider, serviceProvider, applicationProvider);
  }

  /**
   * Argument order must match StateViewModel's constructor; use this to build the view model from
   * values already obtained.
   */
  public static StateViewModel newInstance(SavedStateHandle savedStateHandle, ApiService service,
      Application application) {
    return new StateViewModel(savedStateHandle, service, application);
  }
}
