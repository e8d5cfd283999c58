package com.dortevio.rizz.fragments

/**
 * File-private, so it does not clash with other files' TAG.
 */
private const val TAG = "HISTORY-FRAGMENT-LOG"
