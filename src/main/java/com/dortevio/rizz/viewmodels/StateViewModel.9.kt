package com.dortevio.rizz.viewmodels

/**
 * File-private constant, visible only to code in this file.
 */
private const val TAG = "STATE-VIEW-MODEL-LOG"
