/*
 * Declares the Hilt-enabled application, which also serves as WorkManager's configuration provider
 * and raises WorkManager's minimum log level so that only errors are logged.
 */
package com.dortevio.rizz

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MainApplication : Hilt_MainApplication(), Configuration.Provider {
    private val TAG = "MAIN-APPLICATION"

    override val workManagerConfiguration: Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.ERROR)
            .build()

    override fun onCreate() {
        super.onCreate()
    }
}
