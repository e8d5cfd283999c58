/*
 * Records the config response passed to the constructor as the Crashlytics custom key
 * lastConfigResponse, using its toString text each time the builder block runs.
 */
package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.data.response.ConfigResponse

class AndroidConfigResponseKey(private val response: ConfigResponse) : (KeyValueBuilder) -> Unit {

    override fun invoke(builder: KeyValueBuilder) {
        builder.key("lastConfigResponse", response.toString())
    }
}
