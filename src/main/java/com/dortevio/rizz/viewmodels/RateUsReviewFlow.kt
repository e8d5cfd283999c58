/*
 * Shows the Play in-app review prompt by first requesting review info and suspending until that
 * request task completes. A failed request resumes with null, so no prompt appears and nothing is
 * thrown. Once the launched flow's task completes, onRatingClose runs.
 */
package com.dortevio.rizz.viewmodels

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun StateViewModel.runRateUs(
    context: Context,
    activity: Activity?,
    onRatingClose: () -> Unit
) {
    val manager = ReviewManagerFactory.create(context)
    val reviewInfo: ReviewInfo? = suspendCancellableCoroutine<ReviewInfo?> { cont: CancellableContinuation<ReviewInfo?> ->
        val request: Task<ReviewInfo?> = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo?> ->
            if (task.isSuccessful()) {
                cont.resume(task.result, null)
            } else {
                // request failed, resume without review info
                cont.resume(null, null)
            }
        }
    }
    // If there is no activity or no review info, nothing is shown, onRatingClose is never called
    // and no event is tracked.
    if (activity != null) {
        if (reviewInfo != null) {
            val flow: Task<Void?> = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task: Task<Void?> ->
                // called regardless of the outcome
                onRatingClose()
            }
            mixpanel?.track("Show: Android Rating Prompt")
        }
    }
}
