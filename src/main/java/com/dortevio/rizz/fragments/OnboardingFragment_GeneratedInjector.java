package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills an OnboardingFragment's dependencies.
 */
public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
