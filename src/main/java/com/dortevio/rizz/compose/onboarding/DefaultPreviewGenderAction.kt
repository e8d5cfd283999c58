/*
 * Gender callback that ignores the Gender it receives and has no effect.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.Gender

private object DefaultPreviewGenderAction : (Gender) -> Unit {
    override fun invoke(gender: Gender) {}
}
