package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a ManualInputFragment's dependencies.
 */
public interface ManualInputFragment_GeneratedInjector {
  void injectManualInputFragment(ManualInputFragment manualInputFragment);
}
