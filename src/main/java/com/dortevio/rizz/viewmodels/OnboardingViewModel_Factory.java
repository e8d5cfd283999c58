/*
 * Builds OnboardingViewModel objects for dependency injection. The constructor keeps two
 * providers, and get takes the current SavedStateHandle and Application from them and passes both
 * to newInstance, which calls the view model constructor. The static create and newInstance let
 * callers build the factory or the view model without get.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public OnboardingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The providers are queried on each call and no result is kept, so every call yields a new
    // OnboardingViewModel.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new OnboardingViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  public static OnboardingViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new OnboardingViewModel(savedStateHandle, application);
  }
}
