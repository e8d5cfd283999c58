/*
 * Stores the chosen package index in Compose state, so readers of selectedPackage see it when they
 * recompose; the index is not range-checked.
 */
package com.dortevio.rizz.compose.paywall

import androidx.compose.runtime.MutableState

class SelectedPackageSetter(private val selectedPackage: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedPackage.value = index
    }
}
