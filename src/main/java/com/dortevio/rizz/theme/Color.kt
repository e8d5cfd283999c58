package com.dortevio.rizz.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val md_theme_light_primary = Color(0xFF9C27B0)
val md_theme_light_onPrimary = Color(0xFF000000)
val md_theme_light_primaryContainer = Color(0xFFFFB74D)
val md_theme_light_disabledButtonContainer = Color(0xFFE0E0E0)
val md_theme_light_disabledButtonContent = Color(0xFF9E9E9E)
val affiliate = Color(0xFFF3E5F5)

fun primaryGradientBrush(): Brush = Brush.horizontalGradient(listOf(md_theme_light_primaryContainer, md_theme_light_primary))

fun primaryReverseGradientBrush(): Brush = Brush.horizontalGradient(listOf(md_theme_light_primary, md_theme_light_primaryContainer))
