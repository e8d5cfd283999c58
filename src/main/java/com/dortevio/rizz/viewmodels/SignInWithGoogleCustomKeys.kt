package com.dortevio.rizz.viewmodels

import com.google.firebase.crashlytics.KeyValueBuilder
import com.dortevio.rizz.utilities.tokenString

// Crashlytics custom keys recorded during Google sign-in
internal val signInWithGoogleCustomKeys: KeyValueBuilder.() -> Unit = {
    key("tokenStringIsNotBlank", !tokenString.isNullOrBlank())
}
