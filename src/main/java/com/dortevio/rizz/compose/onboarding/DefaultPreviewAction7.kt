package com.dortevio.rizz.compose.onboarding

/** No-op callback for the onboarding preview. */
object DefaultPreviewAction7 : Function0<Unit> {
    /**
     * Empty body, so a click in the preview changes no state and navigates nowhere.
     */
    override fun invoke() {
    }
}
