package com.dortevio.rizz.utilities

import com.dortevio.rizz.data.model.PickupModel
import com.dortevio.rizz.data.response.AffiliateConfig
import com.dortevio.rizz.data.response.AuthConfig
import com.dortevio.rizz.data.response.BannerConfig
import com.dortevio.rizz.data.response.GenerationModesConfig
import com.dortevio.rizz.data.response.PickupLinesResponse
import com.dortevio.rizz.data.response.SocialHandles
import com.revenuecat.purchases.Package
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Backend base URL, set by the JVM property rizz.api.endpoint (tests point it at the loopback stand-in).
var API_ENDPOINT: String = System.getProperty("rizz.api.endpoint", "http://localhost:8080/")

// App state; MainActivity.onCreate loads it from prefs "MyPrefs" with these values as defaults.
var androidId: String? = null
var campaign: String? = null
var configId: String? = null
var rcOffering: String? = null
var tokenString: String? = null
var language: String? = null
var generationModeId: String? = null
var playIntegrityToken: String? = null
var activeSubId: String = "none"
var unlockedQty: Int = 0
var unlockedPeriod: TierPeriod = TierPeriod.WEEK
var freeTierQuantity: Int = 0
var freeTierPeriod: TierPeriod = TierPeriod.WEEK
var numRepliesToday: Int = 0
var numRepliesThisWeek: Int = 0
var numRepliesThisMonth: Int = 0
var numRepliesForever: Int = 0
var bonusCreditBalance: Int = 0
var invitesEarned: Int = 0
var everSubbed: Boolean = false
var introVideoPlayCounter: Int = 0
// The intro video plays on the first three launches (RizzNavigationActions' gate).
var introVideoPlayLimit: Int = 3
var pickupIndex: Int = 0
var statusBarHeightInDp: Int = 0
var expandedPaywall: Boolean = false
var immediate: Boolean = false
var invitesEnabled: Boolean = false
var hadInvites: Boolean = false
var invitesNumFreeCredit: Int = 0
var invitesShareLinkText: String = ""
var generationModes: GenerationModesConfig? = null
var pickupLines: PickupLinesResponse = PickupLinesResponse(true, PickupModel.lineBank)
var affiliateConfig: AffiliateConfig = AffiliateConfig(null, null, null, null)
var socialHandles: SocialHandles = SocialHandles(null, null, null, null)
var bannerConfig: BannerConfig? = null
var auth: AuthConfig? = null
var paywallPackages: List<Package> = emptyList()

// Period tags of the reply counters' pref keys, fixed at start-up.
val yearMonthDay: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
val yearWeek: String = SimpleDateFormat("YYYY-ww", Locale.US).format(Date())
val yearMonth: String = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
