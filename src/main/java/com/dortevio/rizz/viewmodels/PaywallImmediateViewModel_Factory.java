/*
 * Builds PaywallImmediateViewModel objects for dependency injection. The constructor keeps
 * providers for the SavedStateHandle and the Application, and get reads both and forwards them to
 * newInstance, which runs the view model constructor. The static create and newInstance give
 * callers direct routes to the factory or the view model.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaywallImmediateViewModel_Factory implements Factory<PaywallImmediateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public PaywallImmediateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PaywallImmediateViewModel get() {
    // Both providers are read again on each call and nothing is cached, so every call returns a
    // new PaywallImmediateViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static PaywallImmediateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new PaywallImmediateViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static PaywallImmediateViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new PaywallImmediateViewModel(savedStateHandle, application);
  }
}
