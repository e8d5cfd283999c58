package com.dortevio.rizz.compose.onboarding

/** Continue click on the notifications page. */
class NotificationsContinueAction(
    private val onContinueClick: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        // Delegates entirely to the callback given at construction and touches no state here.
        onContinueClick()
    }
}
