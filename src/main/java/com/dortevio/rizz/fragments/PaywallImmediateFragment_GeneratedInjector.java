package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a PaywallImmediateFragment's dependencies.
 */
public interface PaywallImmediateFragment_GeneratedInjector {
  void injectPaywallImmediateFragment(PaywallImmediateFragment paywallImmediateFragment);
}
