package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.Gender

/** No-op gender callback for the onboarding preview. */
object DefaultPreviewAction4 : Function1<Gender, Unit> {
    /**
     * The gender argument is ignored, and nothing is stored from the preview.
     */
    override fun invoke(it: Gender) {
    }
}
