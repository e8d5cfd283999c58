// Stand-in for Play In-App Review (com.google.android.play:review), a Play service not on this machine.
// The review flow shows nothing here and, like the real one, does not tell whether a review was left.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Requesting a flow always succeeds, and launching only writes a log line.
 */
class ReviewInfo internal constructor()

class ReviewManager internal constructor() {
    fun requestReviewFlow(): Task<ReviewInfo?> = Tasks.forResult(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo?): Task<Void?> {
        Log.i("PlayCore", "review flow over ${activity.localClassName}")
        return Tasks.forResult(null)
    }
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context) = ReviewManager()
}
