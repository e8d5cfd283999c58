/*
 * Builds SignInViewModel for Dagger: the constructor stores providers for the saved-state handle
 * and the Application, and each get call pulls a value from both and hands them to newInstance.
 */
package com.dortevio.rizz.viewmodels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Application> applicationProvider;

  public SignInViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SignInViewModel get() {
    // A new SignInViewModel is built on every call; nothing is cached here, so scoping is left to
    // the caller.
    return newInstance(savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static SignInViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new SignInViewModel_Factory(savedStateHandleProvider, applicationProvider);
  }

  /**
   * Static path that builds the view model directly from values already in hand, without going
   * through providers.
   */
  public static SignInViewModel newInstance(SavedStateHandle savedStateHandle,
      Application application) {
    return new SignInViewModel(savedStateHandle, application);
  }
}
