/*
 * Forwards each invocation directly to the exit callback given at construction.
 */
package com.dortevio.rizz.compose.onboarding

/** Leaves the onboarding. */
class ExitOnboardingAction(
    private val onOnboardingExit: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        onOnboardingExit()
    }
}
