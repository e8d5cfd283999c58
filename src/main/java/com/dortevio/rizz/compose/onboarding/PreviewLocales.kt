/*
 * Multipreview annotations that render annotated previews under the de or pl locale.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "de", locale = "de")
annotation class PreviewDe

@Preview(name = "pl", locale = "pl")
annotation class PreviewPl
