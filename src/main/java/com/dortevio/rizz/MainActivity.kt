/*
 * Restores saved settings and usage counters from the "MyPrefs" preferences into shared top-level
 * variables, then publishes the activity's StateViewModel through companion fields so that
 * callbacks and other code can reach it. onCreate then shows the Compose UI and starts several
 * background coroutines: analytics and purchase setup, an app-open report, pickup-line loading,
 * sending the push token and Play Integrity. The integrity work is a two-step chain: preparing a
 * token provider stores it in the companion object, and only then is a token requested and passed
 * to the view model. Notification intents are handled both at launch and when an intent arrives at
 * a running instance.
 */
package com.dortevio.rizz

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.firebase.messaging.messaging
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.models.BillingFeature
import com.dortevio.rizz.data.model.ReplyLanguage
import com.dortevio.rizz.data.response.GenerationModesConfig
import com.dortevio.rizz.notifications.NotificationOrigin
import com.dortevio.rizz.utilities.*
import com.dortevio.rizz.viewmodels.StateViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    companion object {
        /**
         * Null until onCreate assigns it. The permission callback and the notification handlers
         * read it with null-safe calls, so a result that arrives before assignment does nothing.
         */
        var stateViewModel : StateViewModel? = null
        var activity: MainActivity? = null
        /**
         * Set only by the success listener in prepareIntegrityToken. getIntegrityToken reads it
         * and records an exception when it is still null.
         */
        var integrityTokenProvider: StandardIntegrityTokenProvider? = null
    }

    private val TAG = "MAIN-ACTIVITY-LOG"

    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog. Save the return value, an instance of
    // ActivityResultLauncher, as an instance variable.
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // On a grant, the push token is fetched again so that it reaches
                // sendNotificationToken.
                getFirebaseToken()
            } else  if (stateViewModel!=null) {
                // On a denial, the paywall close flag is set only when the loaded
                // bypassNotification value has paywallXWhenDeniedNotif set to true. A missing
                // value leaves the flag untouched.
                if (stateViewModel?.bypassNotification?.value?.paywallXWhenDeniedNotif == true)
                    stateViewModel?.setAddCloseToPaywallImmediate(true , applicationContext)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, so it is in place before the
        // activity's own setup runs.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        Firebase.crashlytics.log("onCreate - MainActivity")

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // shared prefs retrieval
        val sharedPref: SharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // A result of 0 means the platform does not define the dimen. In that case
        // statusBarHeightInDp keeps its previous value.
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            val heightPixels = this.resources.getDimensionPixelSize(resourceId)
            val density = this.resources.displayMetrics.density
            // The pixel height is converted to dp and truncated. For example, 63 px at density
            // 2.625 gives 24, and 72 px at density 2.75 gives 26.18, which becomes 26.
            statusBarHeightInDp = (heightPixels / density).toInt()
        }

        // important - first retrieve settings if this user has already selected a language
        language = sharedPref.getString("language", null)

        // get device language if a lang hasn't been chosen yet
        if (!sharedPref.contains("androidId") && language == null) {
            val deviceLanguage = Locale.getDefault().language

            val supportedLanguage = ReplyLanguage.getLanguageNameFrom(deviceLanguage)
            // English is never stored here, so language stays null for "en". For "fr", the name
            // that ReplyLanguage maps it to is saved, and it is used only if that mapping is
            // non-null.
            if (deviceLanguage != "en" && supportedLanguage != null) with (sharedPref.edit()) {
                putString("language", supportedLanguage)
                language = supportedLanguage
                apply() // asynchronous commit
            }
        }

        // retrieve settings
        androidId = getAndroidId(contentResolver, sharedPref)

        // Crashlytics is given an empty user id when androidId is null.
        Firebase.crashlytics.setUserId(androidId ?: "")

        campaign = sharedPref.getString("campaign", null)

        configId = sharedPref.getString("configId", null)

        rcOffering = sharedPref.getString("rcOffering", null)

        // A missing key reads as "none", so activeSubId is never null.
        activeSubId = sharedPref.getString("activeSubId", "none").toString()

        unlockedQty = sharedPref.getInt("unlockedQty", 0)

        introVideoPlayCounter = sharedPref.getInt("introVideoPlayCounter", 0)

        // A missing key defaults to "week", which gives WEEK. Any unrecognised stored string, such
        // as "year", falls to MONTH.
        when (sharedPref.getString("unlockedPeriod", "week").toString()) {
            "day" -> { unlockedPeriod = TierPeriod.DAY }
            "week" -> { unlockedPeriod = TierPeriod.WEEK }
            "month" -> { unlockedPeriod = TierPeriod.MONTH }
            else -> { unlockedPeriod = TierPeriod.MONTH }
        }

        // Each counter key carries its period suffix, so each distinct value of yearMonthDay,
        // yearWeek or yearMonth reads its own counter, which is 0 when that key was never written.
        numRepliesToday = sharedPref.getInt("numRepliesToday_$yearMonthDay", 0)

        numRepliesThisWeek = sharedPref.getInt("numRepliesThisWeek_$yearWeek", 0)

        numRepliesThisMonth = sharedPref.getInt("numRepliesThisMonth_$yearMonth", 0)

        numRepliesForever = sharedPref.getInt("numRepliesForever", 0)

        bonusCreditBalance = sharedPref.getInt("bonusCreditBalance", 0)

        invitesEarned = sharedPref.getInt("invitesEarned", 0)

        tokenString = sharedPref.getString("tokenString", null)

        everSubbed = sharedPref.getBoolean("everSubbed", false)

        Firebase.crashlytics.setCustomKeys {
            key("introVideoPlayCounter", introVideoPlayCounter)
            // This is true only when tokenString is non-null and contains a non-whitespace
            // character. It is false for both null and "   ".
            key("tokenStringIsNotBlank", tokenString !== null && !tokenString.isNullOrBlank())
            key("everSubbed", everSubbed)
            key("activeSubId", activeSubId)
            key("bonusCreditBalance", bonusCreditBalance)
            key("rcOffering", rcOffering ?: "null")
        }

        Log.d("debug", "androidId: $androidId, campaign: $campaign, configId: $configId, rcOffering: $rcOffering, numRepliesToday: $numRepliesToday, numRepliesThisWeek: $numRepliesThisWeek, numRepliesThisMonth: $numRepliesThisMonth, numRepliesForever: $numRepliesForever, bonusCreditBalance: $bonusCreditBalance, invitesEarned: $invitesEarned")

        // The viewModels delegate keeps the same instance across configuration changes. Each
        // onCreate re-publishes that instance into the companion field.
        val state: StateViewModel by viewModels()
        stateViewModel = state
        activity = this
        // The database is initialised before the notification intent is handled and before any
        // coroutine below uses the view model.
        state.initDatabase(applicationContext)

        // A launch from a notification is handled only after stateViewModel is assigned, because
        // handleNotificationData calls into it.
        if (intent.hasExtra("NOTIFICATION_ORIGIN")) handleNotificationData(intent)

        stateViewModel?.readAddCloseToPaywallImmediate(applicationContext)

        stateViewModel?.readBypassNotification(applicationContext)

        val onLaunchAskedToRateUs = sharedPref.getBoolean("askedToRateUs", false)
        // The view model is only updated when the stored flag is true. A false value leaves its
        // default in place.
        if (onLaunchAskedToRateUs) stateViewModel?.setAskedToRateUs(onLaunchAskedToRateUs, this)

        val configGenId = sharedPref.getString("generationModeId", null)
        val json = sharedPref.getString("generationModes", null)
        // Gson returns null for a null JSON string, so when "generationModes" was never stored,
        // genModesConfig is null and both setters are skipped.
        val genModesConfig = Gson().fromJson(json, GenerationModesConfig::class.java)
        if (genModesConfig !== null) {
            stateViewModel?.setGenerationModeEnabled(genModesConfig.enabled)
            // find gives null when no option's id equals the stored generationModeId, including
            // when that id is null. That null is passed through to setGenerationMode.
            stateViewModel?.setGenerationMode(genModesConfig.options.find { it.id == configGenId })
        }

        pickupIndex = sharedPref.getInt("pickupIndex", 0)

        // The UI is set only after prefs and view model state are loaded, so the first composition
        // reads restored values.
        setContent { MainComposeView() }

        // This SupervisorJob scope is not tied to the activity lifecycle. Each try block catches
        // its own exceptions, so a failure in one step does not skip the later steps.
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        scope.launch {
            try {
                // All of Mixpanel setup and the Play services report are skipped when androidId is
                // null.
                androidId?.let { id ->
                    val mixpanel = MixpanelAPI.getInstance(this@MainActivity, "YOUR_MIXPANEL_PROJECT_TOKEN" , true )
                    mixpanel.identify(id)

                    val superProperties = mapOf(
                        "androidId" to id,
                        "campaign" to campaign,
                        "configId" to configId,
                        "rcOffering" to rcOffering,
                    )
                    mixpanel.registerSuperPropertiesMap(superProperties)

                    // The Mixpanel instance is kept on the view model. Later error reports in this
                    // coroutine use state.mixpanel and are dropped when it is null.
                    state.mixpanel = mixpanel

                    val googleAvailability = GoogleApiAvailability.getInstance()
                    val result: Int = googleAvailability.isGooglePlayServicesAvailable(applicationContext)
                    val playCheckResultString = playServicesStatusName(result)
                    // longVersionCode exists from API 28. Older releases use the int versionCode,
                    // widened to Long.
                    val releaseVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // getPackageInfo throws when the package is not installed. The catch below
                        // then skips the tracking and the Crashlytics keys.
                        packageManager.getPackageInfo("com.google.android.gms", 0).longVersionCode
                    } else {
                        packageManager.getPackageInfo("com.google.android.gms", 0).versionCode.toLong()
                    }
                    val versionName = packageManager.getPackageInfo("com.google.android.gms", 0).versionName
                    val googlePlayMinVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    stateViewModel?.mixpanel?.track("Log: Google Play Version", JSONObject().apply {
                        put("object", "google play check results: $playCheckResultString, version: $releaseVersion name: $versionName, minVersion: $googlePlayMinVersion")
                    })

                    Firebase.crashlytics.setCustomKeys {
                        key("googlePlayServiceStatus", playCheckResultString)
                        key("googlePlayServiceVersion", "version: $releaseVersion name: $versionName, minVersion: $googlePlayMinVersion")
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            try {
                Purchases.debugLogsEnabled = true
                val builder = PurchasesConfiguration.Builder(
                    context = this@MainActivity,
                    // GooglePlay
                    apiKey = "YOUR_REVENUECAT_API_KEY",
                )
                // androidId may be null here. Purchases is configured either way, and the login
                // below happens only for a non-null id.
                builder.appUserID(androidId)
                builder.diagnosticsEnabled(true)
                val config = builder.build()
                Purchases.configure(
                    config
                )
            } catch (e: Exception) {
                state.mixpanel?.track("Error: MainActivity onCreate Purchases.configure", JSONObject().apply {
                    put("object", e.stackTraceToString())
                })
                e.printStackTrace()
            }

            try {
                // This block depends on configure having succeeded. When it did not, isConfigured
                // is false and only an error event is tracked.
                androidId?.let { id ->
                    if (Purchases.isConfigured) {
                        // revenuecat "identify" androidId
                        Purchases.sharedInstance.logIn(id)
                        // revenuecat: attributes androidId, campaign, configId
                        val attributes = mapOf(
                            "\$androidId" to id,
                            "\$campaign" to campaign,
                            "configId" to configId,
                        )
                        Purchases.sharedInstance.setAttributes(attributes)
                        // revenuecat: mixpanelDistinctID
                        if (state.mixpanel !== null) Purchases.sharedInstance.setMixpanelDistinctID(state.mixpanel?.distinctId)
                        // revenuecat sync sub info
                        Purchases.sharedInstance.syncPurchases()
                    } else {
                        state.mixpanel?.track("Error while setting up revenuecat user-id Purchases.isConfigured = false")
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The flush sends the events queued so far in this coroutine, before the billing
            // checks start.
            state.mixpanel?.flush()


            // Each of the three billing features is checked in a separate call, and each result is
            // tracked as its own "Log: BillingFeature" event.
            val becomp = BillingFeature.PRICE_CHANGE_CONFIRMATION
            Purchases.canMakePayments(applicationContext, listOf(becomp)) { callResult ->
                stateViewModel?.mixpanel?.track("Log: BillingFeature", JSONObject().apply {
                    put("object", "PRICE_CHANGE_CONFIRMATION : " + callResult.toString())
                })
            }

            val becomp3 = BillingFeature.SUBSCRIPTIONS
            Purchases.canMakePayments(applicationContext, listOf(becomp3)) { callResult ->
                stateViewModel?.mixpanel?.track("Log: BillingFeature", JSONObject().apply {
                    put("object", "SUBSCRIPTIONS : " + callResult.toString())
                })
            }

            val becomp4 = BillingFeature.SUBSCRIPTIONS_UPDATE
            Purchases.canMakePayments(applicationContext, listOf(becomp4)) { callResult ->
                stateViewModel?.mixpanel?.track("Log: BillingFeature", JSONObject().apply {
                    put("object", "SUBSCRIPTIONS_UPDATE : " + callResult.toString())
                })
            }

            try {
                // Offers are fetched before checkSubscriptionStatus runs, in the same coroutine. A
                // failure is tracked and then the status check still runs.
                PurchasesUtil.fetchOffers(this@MainActivity, state)
            } catch (e: Exception) {
                state.mixpanel?.track("Error: MainActivity onCreate fetchOffers", JSONObject().apply {
                    put("object", e.stackTraceToString())
                })
                e.printStackTrace()
            }

            try {
                state.checkSubscriptionStatus(this@MainActivity)
            } catch (e: Exception) {
                state.mixpanel?.track("Error: MainActivity onCreate checkSubscriptionStatus", JSONObject().apply {
                    put("object", e.stackTraceToString())
                })
                e.printStackTrace()
            }
        }

        // Monitoring starts on the main thread during onCreate and is stopped in onDestroy.
        stateViewModel?.networkMonitor = NetworkMonitor(this, state)
        stateViewModel?.networkMonitor?.startMonitoring()

        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            state.trackAppOpen(this@MainActivity)
        }

        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            state.getPickupLines(this@MainActivity)
        }

        // The token is requested on every launch, whether or not notification permission has been
        // granted.
        getFirebaseToken()

        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            prepareIntegrityToken()
        }
    }

    /**
     * This is the first step of the integrity chain. On success it stores the provider in the
     * companion object, and only then does it call getIntegrityToken. On failure it records the
     * exception to Crashlytics and requests no token.
     */
    private fun prepareIntegrityToken() {

        // Create an instance of a manager.
        val standardIntegrityManager: StandardIntegrityManager =
            IntegrityManagerFactory.createStandard(applicationContext)

        // Request the token, preparing in advance.
        val integrityTokenResponse: Task<StandardIntegrityTokenProvider> =
            standardIntegrityManager.prepareIntegrityToken(
                PrepareIntegrityTokenRequest.builder()
                    .setCloudProjectNumber(480393331154L)
                    .build()
            )

        // Both listeners run asynchronously after prepareIntegrityToken has returned.
        integrityTokenResponse
            .addOnSuccessListener { result ->
                integrityTokenProvider = result
                getIntegrityToken()
            }
            .addOnFailureListener { e ->
                // Log the error.
                Firebase.crashlytics.recordException(e)
            }
    }

    private fun getIntegrityToken() {

        // This is the second step of the chain. A token is requested from the stored provider, and
        // a null provider is reported as an exception instead.
        integrityTokenProvider?.let { tokenProvider ->
            val integrityTokenResponse: Task<StandardIntegrityToken> =
                tokenProvider.request(StandardIntegrityTokenRequest.builder()
                    .build())

            integrityTokenResponse
                .addOnSuccessListener { response ->
                    playIntegrityToken = response.token()
                    Log.d(TAG, response.toString())
                    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
                    scope.launch {
                        stateViewModel?.getPlayIntegrity(this@MainActivity, playIntegrityToken)
                    }
                }
                .addOnFailureListener { e ->
                    // Log the error.
                    Firebase.crashlytics.recordException(e)
                }
        } ?: Firebase.crashlytics.recordException(Exception("integrityTokenProvider == null"))

    }

    /**
     * This receives intents delivered to an already-running instance, so a notification tap can
     * reach handleNotificationData without a new onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.hasExtra("NOTIFICATION_ORIGIN")) handleNotificationData(it)
        }
    }

    private fun handleNotificationData(intent: Intent) {
        if (intent.hasExtra("NOTIFICATION_ORIGIN")) {
            // A name that is not in NotificationOrigin, or a null extra, gives a null origin, which
            // falls to the else branch.
            val origin = intent.getStringExtra("NOTIFICATION_ORIGIN")?.let { name -> NotificationOrigin.entries.firstOrNull { it.name == name } }
            // Only ImmediatePaywall causes an action. It sets the same paywall close flag that a
            // denied notification permission can set.
            when (origin) {
                NotificationOrigin.ImmediatePaywall -> stateViewModel?.setAddCloseToPaywallImmediate(true , applicationContext)
                else -> {}
            }
        }
    }

    /**
     * This maps six ConnectionResult codes to their names for logging. Any other code, such as 9,
     * gives "NOT HANDLED, raw value: 9".
     */
    private fun playServicesStatusName(code: Int): String {
        return when (code) {
            ConnectionResult.SUCCESS -> "SUCCESS"
            ConnectionResult.SERVICE_MISSING -> "SERVICE_MISSING"
            ConnectionResult.SIGN_IN_REQUIRED -> "SIGN_IN_REQUIRED"
            ConnectionResult.NETWORK_ERROR -> "NETWORK_ERROR"
            ConnectionResult.API_UNAVAILABLE -> "API_UNAVAILABLE"
            ConnectionResult.RESTRICTED_PROFILE -> "RESTRICTED_PROFILE"
            else -> "NOT HANDLED, raw value: $code"
        }
    }

    /**
     * Below API 33, or when permission is already granted, this does nothing. Otherwise both
     * branches launch the same request, and the outcome arrives in requestPermissionLauncher's
     * callback.
     */
    fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // TODO: display an educational UI explaining to the user the features that will be enabled
                //       by them granting the POST_NOTIFICATION permission. This UI should provide the user
                //       "OK" and "No thanks" buttons. If the user selects "OK," directly request the permission.
                //       If the user selects "No thanks," allow the user to continue without notifications.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * This is called from onCreate and again after the permission is granted, so the token may be
     * sent more than once.
     */
    private fun getFirebaseToken() {
        Firebase.messaging.token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                // On failure, only a warning is logged, and no token is sent to the view model.
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result


            val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            // The send runs on a background coroutine because the completion listener runs outside
            // any coroutine.
            scope.launch {
                stateViewModel?.sendNotificationToken(this@MainActivity, token)
            }
            // Log
            Log.d(TAG, "Token: $token")
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Flushing here sends any queued Mixpanel events before the activity goes away.
        stateViewModel?.mixpanel?.flush()

        stateViewModel?.networkMonitor?.stopMonitoring()
    }
}
