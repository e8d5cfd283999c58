package com.dortevio.rizz.utilities

import android.util.Log

import com.dortevio.rizz.MainActivity

fun calcCreditsLeft(): Int {
    //an "unlimited" sub id reports a fixed high credit count
    if (activeSubId == "unlimited") return 6000

    //backend credits take precedence when enabled
    if (MainActivity.stateViewModel?.backendCreditsEnabled?.value == true) {
        // A null view model or flag fails the == true check and falls through to local counts.
        // Null counts read as 0, e.g. 3 free + 2 bonus = 5.
        return (MainActivity.stateViewModel?.backendCreditsFreeLeft?.value ?: 0) + (MainActivity.stateViewModel?.backendCreditsBonusLeft?.value ?: 0)
    }

    //pull from freeTierQuantity val
    val freeTierQty = freeTierQuantity

    //check if user has any bonus purchased
    if (bonusCreditBalance > 0) return bonusCreditBalance

    //check if user has a subscription
    val creditsLeft: Int = if (activeSubId == "none") { //no subscription

        //get correct interval and calc credits
        val numRepliesLeft: Int = when (freeTierPeriod) {
            TierPeriod.DAY -> numRepliesToday
            TierPeriod.WEEK -> numRepliesThisWeek
            TierPeriod.MONTH -> numRepliesThisMonth
        }

        // This can go negative, e.g. quantity 5 with 7 replies this period gives -2.
        freeTierQty - numRepliesLeft

    } else { //has subscription

        //get correct interval for unlocked tier
        val numUnlockedRepliesLeft: Int = when(unlockedPeriod) {
            TierPeriod.DAY -> numRepliesToday
            TierPeriod.WEEK -> numRepliesThisWeek
            TierPeriod.MONTH -> numRepliesThisMonth
        }

        //calc credits left from unlocked tier and free tier
        val unlockedLeft = (unlockedQty - numUnlockedRepliesLeft) + freeTierQty

        //check to see if unlocked credits used up and base if so
        if (unlockedLeft <= 0) {

            // When the combined total is spent, fall back to the free tier over its own period,
            // e.g. 10 unlocked - 15 used + 3 free = -2 here.
            val numFreeRepliesLeft: Int = when(freeTierPeriod) {
                TierPeriod.DAY -> numRepliesToday
                TierPeriod.WEEK -> numRepliesThisWeek
                TierPeriod.MONTH -> numRepliesThisMonth
            }

            freeTierQty - numFreeRepliesLeft

        } else {
            // The free quantity is already included, e.g. 20 - 5 + 3 = 18.
            unlockedLeft
        }

    }

    Log.d("debug", "-- calculating creditsLeft--" +
            " \n\t activeSubId: " + activeSubId +
            " \n\t bonus: " + bonusCreditBalance +
            " \n\t creditsLeft: " + creditsLeft
    )

    return creditsLeft

}
