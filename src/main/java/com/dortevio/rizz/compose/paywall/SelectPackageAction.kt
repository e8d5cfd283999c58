/*
 * Turns a package index into a write of the held MutableState, storing any value without range
 * checks.
 */
package com.dortevio.rizz.compose.paywall

import androidx.compose.runtime.MutableState

private class SelectPackageAction(
    private val selectedPackage: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(packageIndex: Int) {
        selectedPackage.value = packageIndex
    }
}
