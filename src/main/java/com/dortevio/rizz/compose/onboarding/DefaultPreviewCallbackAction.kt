package com.dortevio.rizz.compose.onboarding

/** No-op callback for the onboarding preview. */
object DefaultPreviewCallbackAction : Function1<Function0<Unit>, Unit> {
    /**
     * The passed callback is dropped and never invoked or stored.
     */
    override fun invoke(it: Function0<Unit>) {
    }
}
