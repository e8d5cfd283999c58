/*
 * Requests a Google Play in-app review and, once that request succeeds, launches the review flow
 * in the activity's lifecycle scope. A failed request is ignored without any feedback.
 */
package com.dortevio.rizz.utilities

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.launch

fun showInAppReview(context: Context, activity: ComponentActivity) {


    val manager = ReviewManagerFactory.create(context)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val reviewInfo = task.result
            activity.lifecycleScope.launch {
                manager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }
}
