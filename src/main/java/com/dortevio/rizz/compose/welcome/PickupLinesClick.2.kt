package com.dortevio.rizz.compose.welcome

/**
 * Click-handler wrapper; each call forwards directly to pickupLinesClick.
 */
class PickupLinesClick(
    private val pickupLinesClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        pickupLinesClick()
    }
}
