/*
 * Records the current everSubbed value as a Crashlytics custom key, read each time the builder
 * block runs.
 */
package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.utilities.everSubbed

object CheckSubscriptionStatusKey: (KeyValueBuilder) -> Unit {
    override fun invoke(builder: KeyValueBuilder) {
        builder.key("everSubbed", everSubbed)
    }
}
