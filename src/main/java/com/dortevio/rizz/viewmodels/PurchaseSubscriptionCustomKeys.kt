package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.utilities.everSubbed

// Crashlytics custom keys recorded after a subscription purchase
internal val purchaseSubscriptionCustomKeys: KeyValueBuilder.() -> Unit = {
    key("everSubbed", everSubbed)
}
