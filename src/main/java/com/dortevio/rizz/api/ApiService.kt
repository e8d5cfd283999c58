/*
 * Defines the app's backend calls as a Retrofit interface and builds its client. Every endpoint is
 * a suspending POST whose request object Gson serializes to JSON, and whose JSON reply Gson parses
 * into a response class. Two endpoints take a prebuilt okhttp RequestBody instead, so the caller
 * chooses that body's encoding. Callers get an instance from create(), which resolves each
 * relative path against API_ENDPOINT.
 */
package com.dortevio.rizz.api

import com.dortevio.rizz.data.request.AndroidConfigRequest
import com.dortevio.rizz.data.request.AppEventRequest
import com.dortevio.rizz.data.request.CashoutRequest
import com.dortevio.rizz.data.request.CopiedReplyRequest
import com.dortevio.rizz.data.request.DataDeletionRequest
import com.dortevio.rizz.data.request.GenerateReplyRequest
import com.dortevio.rizz.data.request.PickupLinesRequest
import com.dortevio.rizz.data.request.PlayIntegrityRequest
import com.dortevio.rizz.data.request.SaveOfferingRequest
import com.dortevio.rizz.data.request.SignInWithGoogleRequest
import com.dortevio.rizz.data.request.StoreNotifTokenRequest
import com.dortevio.rizz.data.response.AppEventResponse
import com.dortevio.rizz.data.response.ConfigResponse
import com.dortevio.rizz.data.response.CoreResponse
import com.dortevio.rizz.data.response.GenerateReplyResponse
import com.dortevio.rizz.data.response.PickupLinesResponse
import com.dortevio.rizz.data.response.PlayIntegrityResponse
import com.dortevio.rizz.utilities.API_ENDPOINT
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    /**
     * Like every call here, this suspends until the reply arrives. It throws instead of returning
     * an error value: HttpException for a non-2xx status and IOException for a network failure.
     */
    @POST("get-android-config")
    suspend fun getAndroidConfig(@Body androidConfigRequest: AndroidConfigRequest): ConfigResponse

    @POST("generate-reply")
    suspend fun generateReply(@Body generateReplyRequest: GenerateReplyRequest): GenerateReplyResponse

    @POST("get-pickup-lines")
    suspend fun getPickupLines(@Body pickupLinesRequest: PickupLinesRequest): PickupLinesResponse

    @POST("copied-reply")
    suspend fun copiedReply(@Body copiedReplyRequest: CopiedReplyRequest): CoreResponse

    /**
     * Takes a raw RequestBody rather than a data class, so Gson is bypassed and the caller
     * supplies the content type and bytes.
     */
    @POST("generate-vision")
    suspend fun generateVision(@Body requestBody: RequestBody): CoreResponse

    @POST("sign-in-with-google")
    suspend fun signInWithGoogle(@Body signInWithGoogleRequest: SignInWithGoogleRequest): CoreResponse

    @POST("store-notif-token")
    suspend fun storeNotifToken(@Body storeNotifTokenRequest: StoreNotifTokenRequest): CoreResponse

    @POST("save-offering")
    suspend fun saveOffering(@Body saveOfferingRequest: SaveOfferingRequest): CoreResponse

    @POST("save-screenshot")
    suspend fun saveScreenshot(@Body requestBody: RequestBody): CoreResponse

    @POST("affiliate/cashout")
    suspend fun cashoutRequest(@Body cashoutRequest: CashoutRequest): CoreResponse

    @POST("get-play-integrity")
    suspend fun getPlayIntegrity(@Body playIntegrityRequest: PlayIntegrityRequest): PlayIntegrityResponse

    @POST("app-event")
    suspend fun trackAppEvent(@Body appEventRequest: AppEventRequest): AppEventResponse

    @POST("delete-all-data")
    suspend fun deleteData(@Body dataDeletionRequest: DataDeletionRequest): CoreResponse

    companion object {
        fun create(): ApiService {
            // BODY level writes the headers and complete bodies of every request and response to
            // the log.
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY

            val client: OkHttpClient =
                OkHttpClient.Builder().addInterceptor(logger).build()

            // The paths above have no leading slash, so they are appended to API_ENDPOINT;
            // Retrofit rejects a base URL that does not end with a slash.
            return Retrofit.Builder().baseUrl(API_ENDPOINT).client(client).addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(ApiService::class.java)
        }
    }
}
