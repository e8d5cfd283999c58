/*
 * Builds ManualInputViewModel objects for dependency injection. The constructor keeps providers
 * for the SavedStateHandle and the Application, and get reads both and forwards them to
 * newInstance, which runs the view model constructor. The static create and newInstance let
 * callers make the factory or the view model directly.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualInputViewModel_Factory implements Factory<ManualInputViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public ManualInputViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ManualInputViewModel get() {
    // Both providers are read on each call without caching, so every call returns a new
    // ManualInputViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static ManualInputViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new ManualInputViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static ManualInputViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new ManualInputViewModel(savedStateHandle, application);
  }
}
