/*
 * Records the current bonusCreditBalance as a Crashlytics custom key under the same name as
 * GenerateReplyBonusCreditKey, so whichever runs last sets the value.
 */
package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.utilities.bonusCreditBalance

object GetAndroidConfigBonusCreditKey: (KeyValueBuilder) -> Unit {
    override fun invoke(builder: KeyValueBuilder) {
        builder.key("bonusCreditBalance", bonusCreditBalance)
    }
}
