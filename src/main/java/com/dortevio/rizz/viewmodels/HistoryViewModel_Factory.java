/*
 * Builds HistoryViewModel objects for dependency injection. The constructor keeps two providers,
 * and get asks both for their current values and passes them to newInstance, which calls the view
 * model constructor. create and newInstance are static entry points that skip the get path.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public HistoryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Both providers are queried on each call and nothing is cached, so every call yields a new
    // HistoryViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static HistoryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new HistoryViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static HistoryViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new HistoryViewModel(savedStateHandle, application);
  }
}
