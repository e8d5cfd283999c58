/*
 * As an object, one instance serves all callers; calls just return.
 */
package com.dortevio.rizz.compose.onboarding

/** No-op callback. */
object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
