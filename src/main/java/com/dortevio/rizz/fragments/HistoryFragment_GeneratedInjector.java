package com.dortevio.rizz.fragments;

/**
 * Declares the injection entry point that fills a HistoryFragment's dependencies.
 */
public interface HistoryFragment_GeneratedInjector {
  void injectHistoryFragment(HistoryFragment historyFragment);
}
