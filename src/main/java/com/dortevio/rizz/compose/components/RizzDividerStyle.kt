/*
 * Selects the light or dark look of RizzTextDivider; RepliesView picks one from
 * isRizzInDarkTheme().
 */
package com.dortevio.rizz.compose.components

enum class RizzDividerStyle {
    LightTheme,
    DarkTheme
}
