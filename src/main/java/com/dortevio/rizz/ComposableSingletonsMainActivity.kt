package com.dortevio.rizz

import androidx.compose.runtime.Composable
import com.dortevio.rizz.compose.RizzApp
import com.dortevio.rizz.theme.RizzTheme

internal val lambda1: @Composable () -> kotlin.Unit = { -> RizzApp() }

/**
 * Wraps RizzApp in RizzTheme so the app content renders inside the theme.
 */
internal val lambda2: @Composable () -> kotlin.Unit = { -> RizzTheme(content = lambda1) }

@Composable
fun MainComposeView() = lambda2()
