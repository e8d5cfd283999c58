package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a SignInFragment's dependencies.
 */
public interface SignInFragment_GeneratedInjector {
  void injectSignInFragment(SignInFragment signInFragment);
}
