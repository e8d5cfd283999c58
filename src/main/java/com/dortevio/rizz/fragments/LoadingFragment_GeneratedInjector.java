package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a LoadingFragment's dependencies.
 */
public interface LoadingFragment_GeneratedInjector {
  void injectLoadingFragment(LoadingFragment loadingFragment);
}
