// Stand-in for firebase-common's Firebase entry point (com.google.firebase.Firebase): the object the
// Firebase stand-ins hang their extensions on. The real SDKs need Google's configuration and servers.
package com.google.firebase

import android.content.Context

/**
 * Unlike the real object, this carries only the application context.
 */
object Firebase {
    // The application, as FirebaseInitProvider would hand it over at start-up.
    internal val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
