/*
 * Builds PickupLinesViewModel objects for dependency injection. The constructor keeps two
 * providers, and get takes the current SavedStateHandle and Application from them and passes both
 * to newInstance, which calls the view model constructor. The static create and newInstance let
 * callers make the factory or the view model without going through get.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PickupLinesViewModel_Factory implements Factory<PickupLinesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public PickupLinesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PickupLinesViewModel get() {
    // The providers are queried on each call and no result is kept, so every call yields a new
    // PickupLinesViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static PickupLinesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new PickupLinesViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static PickupLinesViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new PickupLinesViewModel(savedStateHandle, application);
  }
}
