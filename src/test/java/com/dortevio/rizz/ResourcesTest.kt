/*
 * Checks that a plural and a string resource format with their arguments in the order their
 * callers pass them.
 */
package com.dortevio.rizz

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun formatsPluralAndStringWithTheCallersArguments() {
        val context = RuntimeEnvironment.getApplication()
        // as calcRepliesLeftText: freeTierQuantity picks the form, then period and freeTierQuantity
        val period = context.getString(R.string.free_tier_reset_period_tomorrow)
        assertEquals(
            "Out of replies. Your 1 free reply resets tomorrow.",
            context.resources.getQuantityString(R.plurals.free_tier_reset_period_message, 1, period, 1)
        )
        // as CashoutSubmit: earnings, contact, account
        assertEquals(
            "Your cash out of \$25 is on its way. Contact: 555-0100, account: anna.",
            context.getString(R.string.affiliate_cashout_success_body, "\$25", "555-0100", "anna")
        )
    }
}
