/*
 * Composable theme check that always reports light mode by returning false.
 */
package com.dortevio.rizz.utilities

import androidx.compose.runtime.Composable

@Composable
fun isRizzInDarkTheme():Boolean{
    return false
}
