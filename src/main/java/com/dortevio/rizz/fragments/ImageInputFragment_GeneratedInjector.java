package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills an ImageInputFragment's dependencies.
 */
public interface ImageInputFragment_GeneratedInjector {
  void injectImageInputFragment(ImageInputFragment imageInputFragment);
}
