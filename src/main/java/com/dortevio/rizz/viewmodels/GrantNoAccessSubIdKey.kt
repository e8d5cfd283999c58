/*
 * Records the current activeSubId as a Crashlytics custom key, read each time the builder block
 * runs.
 */
package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.utilities.activeSubId

object GrantNoAccessSubIdKey: (KeyValueBuilder) -> Unit {
    override fun invoke(builder: KeyValueBuilder) {
        builder.key("activeSubId", activeSubId)
    }
}
