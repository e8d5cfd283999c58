package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a PickupLinesFragment's dependencies.
 */
public interface PickupLinesFragment_GeneratedInjector {
  void injectPickupLinesFragment(PickupLinesFragment pickupLinesFragment);
}
