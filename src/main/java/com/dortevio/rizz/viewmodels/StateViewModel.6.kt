package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.data.request.AppEventRequest
import com.dortevio.rizz.data.request.SignInWithGoogleRequest
import com.dortevio.rizz.data.response.CoreResponse
import com.dortevio.rizz.utilities.UriToFile
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.campaign
import com.dortevio.rizz.utilities.configId
import com.dortevio.rizz.utilities.rcOffering
import com.dortevio.rizz.utilities.tokenString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class StateViewModel(application: Application) : AndroidViewModel(application) {
    private var mixpanel: MixpanelAPI? = null
    private var imageUri: Uri? = null
    private var screenshotUid: String? = null

    internal val service: ApiService

    /**
     * Every failure, including a null imageUri or screenshotUid hitting the !! operators, is
     * caught below and only logged, so callers never see an error.
     */
    private suspend fun generateVision(context: Context) {
        try {
            Log.d("debug", "saving screenshot: generate vision")
            val imageBody: File = UriToFile().getImageBody(context, imageUri!!)
            val body: RequestBody = imageBody.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            // A null deviceId, campaign, configId or rcOffering global is sent as an empty string,
            // so the part is never left out.
            val requestBody: RequestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("screenshotUid", screenshotUid!!)
                    .addFormDataPart("deviceId", androidId?: "")
                    .addFormDataPart("platform", "android").addFormDataPart("apiVersion", "1.0.0")
                    .addFormDataPart("appVersion", "2.1.7")
                    .addFormDataPart("campaign", campaign?: "").addFormDataPart("configId", configId?: "")
                    .addFormDataPart("buildNumber", "49")
                    .addFormDataPart("rcOffering", rcOffering?: "")
                    .addFormDataPart("file", imageBody.name, body).build()


            // The file part goes last, after the text fields, and keeps the temp file's name as
            // its filename.
            val response = service.saveScreenshot(requestBody)
            Log.d("debug", response.success.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }

    }


    fun signInWithGoogle(
        context: Context,
        token: String,
        firebaseUser: FirebaseUser,
        onSuccess: () -> Unit
    ) {
        // This scope is not tied to the ViewModel, so the sign-in work keeps running after the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            val result = signInWithGoogleRequest(context, token, firebaseUser)

            // The token is saved and set globally only when the backend accepts it, which means
            // later requests never carry a rejected token.
            if (result.success) {
                setFirebaseUser(firebaseUser)
                saveTokenString(context, token)

                tokenString = token

                Firebase.crashlytics.setCustomKeys {
                    key("deviceId", androidId ?: "")
                }
                // The signing-in flag is cleared before onSuccess runs, on both the success and
                // the error paths.
                setSigningIn(false)

                // onSuccess is a UI callback, so it is switched to the main thread.
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } else {
                setSigningIn(false)
                showInfoDialog("Backend signing error", result.errorMsg)

                Log.d("debug", "Error backend user verification")

                val jsonObject = JSONObject()
                jsonObject.put("object", result.errorMsg)
                getMixpanel()?.track("Error: signInWithGoogle", jsonObject)
            }

        }
    }


    suspend fun signInWithGoogleRequest(
        context: Context,
        tokenString: String,
        firebaseUser: FirebaseUser
    ): CoreResponse {
        // Any exception is turned into a failed CoreResponse carrying its message, so callers get
        // a result instead of an exception.
        try {
            val request = SignInWithGoogleRequest(
                androidId?: "",
                "android", "1.0.0", "2.1.7",
                campaign?: "", configId?: "", "49", rcOffering?: "", tokenString
            )
            return service.signInWithGoogle(request)

        } catch (e: Exception) {
            Log.d("debug", e.toString())
            val jsonObject = JSONObject()
            jsonObject.put("object", e.stackTraceToString())
            mixpanel?.track("Error: signInWithGoogleRequest", jsonObject)
            return CoreResponse(false, e.message)
        }
    }

    suspend fun trackAppOpen(context: Context) {
        try {
            val request: AppEventRequest = AppEventRequest(
                "app_open",
                "rizz",
                "android",
                Build.VERSION.RELEASE,
                android.os.Build.MODEL,
                androidId?: "",
                "android",
                "1.0.0",
                "2.1.7",
                campaign?: "",
                configId?: "",
                "49",
                rcOffering?: ""
            )

            val response = service.trackAppEvent(request)

            // A null campaign keeps the current value. A non-null one replaces the global and is
            // saved to "MyPrefs", so later requests send it.
            response.campaign?.let { newCampaign ->
                campaign = newCampaign
                val sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPref.edit {
                    putString("campaign", newCampaign)
                }
            }
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }
}
