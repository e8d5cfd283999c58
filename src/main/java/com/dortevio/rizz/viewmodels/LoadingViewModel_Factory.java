/*
 * Builds LoadingViewModel objects for dependency injection. The constructor keeps two providers,
 * and get reads the current SavedStateHandle and Application from them and passes both to
 * newInstance, which calls the view model constructor. The static create and newInstance give
 * direct access without calling get.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public LoadingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoadingViewModel get() {
    // The providers are queried again on each call and nothing is kept, so every call produces a
    // new LoadingViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static LoadingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new LoadingViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static LoadingViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new LoadingViewModel(savedStateHandle, application);
  }
}
