package com.dortevio.rizz.viewmodels

import android.content.Context
import android.util.Log
import com.dortevio.rizz.R
import com.dortevio.rizz.data.request.DataDeletionRequest
import com.dortevio.rizz.data.response.CoreResponse
import com.dortevio.rizz.utilities.FileUtils
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.campaign
import com.dortevio.rizz.utilities.configId
import com.dortevio.rizz.utilities.rcOffering

// Delete device data/cache
public suspend fun StateViewModel.deleteUserDataWork(context: Context) {
    // Images and tables are deleted only after the server confirms, so a failure keeps history
    // and the images it shows.
    try {
        // Attempt to delete data using api
        val data = DataDeletionRequest(
            deviceId = androidId ?: "",
            platform = "android",
            apiVersion = "1.0.0",
            appVersion = "2.1.7",
            campaign = campaign ?: "",
            configId = configId ?: "",
            buildNumber = "49",
            rcOffering = rcOffering ?: ""
        )
        // A null response counts as failure, the same as success being false or null.
        val deleteResponse: CoreResponse? = service.deleteData(data)

        // Local tables are cleared only after the server confirms deletion.
        if (deleteResponse?.success == true) {
            // Clear all saved images
            FileUtils.deleteAllImages(context)

            // Clear local database
            db?.clearAllTables()

            // Show info dialog
            showInfoDialog(context.getString(R.string.rizz_data_deletion_success))
        }
        else {
            mixpanel?.track("Error - request of data deletion failed")
            // Show dialog indicate that deletion is unsuccessful
            showInfoDialog(context.getString(R.string.rizz_data_deletion_error))
        }
    }
    catch (ex: Exception) {
        Log.d("STATE-VIEW-MODEL-LOG", ex.toString())
        // The same event name is used for both failure paths, so they count together.
        mixpanel?.track("Error - request of data deletion failed")
        // Show dialog indicate that deletion is unsuccessful
        showInfoDialog(context.getString(R.string.rizz_data_deletion_error))
    }
}
