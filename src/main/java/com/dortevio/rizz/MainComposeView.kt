/*
 * Composes the app's root UI by running RizzApp inside RizzTheme, with both lambdas held once as
 * top-level values.
 */
package com.dortevio.rizz

import androidx.compose.runtime.Composable
import com.dortevio.rizz.compose.RizzApp
import com.dortevio.rizz.theme.RizzTheme

internal val appContent: @Composable () -> kotlin.Unit = { -> RizzApp() }

/**
 * Wraps RizzApp in RizzTheme so the app content renders inside the theme.
 */
internal val themedAppContent: @Composable () -> kotlin.Unit = { -> RizzTheme(content = appContent) }

@Composable
fun MainComposeView() = themedAppContent()
