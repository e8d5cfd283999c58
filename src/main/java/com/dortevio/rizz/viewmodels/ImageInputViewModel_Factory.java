/*
 * Builds ImageInputViewModel objects for dependency injection. The constructor keeps providers for
 * the SavedStateHandle and the Application, and get reads both and passes them to newInstance,
 * which runs the view model constructor. The static create and newInstance let callers build the
 * factory or the view model directly.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageInputViewModel_Factory implements Factory<ImageInputViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public ImageInputViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImageInputViewModel get() {
    // Both providers are read on each call and no result is cached, so every call gives a new
    // ImageInputViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static ImageInputViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new ImageInputViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static ImageInputViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new ImageInputViewModel(savedStateHandle, application);
  }
}
