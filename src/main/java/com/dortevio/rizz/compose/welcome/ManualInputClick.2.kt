package com.dortevio.rizz.compose.welcome

/**
 * Click-handler wrapper; each call forwards directly to manualInputClick.
 */
class ManualInputClick(
    private val manualInputClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        manualInputClick()
    }
}
