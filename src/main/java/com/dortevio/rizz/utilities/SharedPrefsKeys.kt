/*
 * Holds the SharedPreferences file name and the key strings stored in it, so that every reader and
 * writer uses identical literals. Changing a value makes data already saved under the old key
 * unreachable without a migration.
 */
package com.dortevio.rizz.utilities

object SharedPrefsKeys {
    /**
     * PurchasesUtil opens the same file with a hard-coded "MyPrefs", so the two must stay equal.
     */
    const val Name = "MyPrefs"
    const val TokenStringKey = "tokenString"
    const val OnboardingScreenFinishedPref = "onboardingScreenFinishedPref"
    const val AuthSuspendPref = "authSuspendPref"
    const val Immediate = "immediate"
    const val ExpandedPaywall = "expandedPaywall"
    const val EverSubbedFlagKey = "everSubbed"
    const val BypassNotificationSubtitlePref = "bypassNotificationSubtitlePref"
    const val BypassNotificationTitlePref = "bypassNotificationTitlePref"
    const val BypassNotificationsSecondsPref = "bypassNotificationsSecondsPref"
    const val BypassNotificationEnabledPref = "bypassNotificationEnabledPref"
    const val BypassNotificationPaywallXWhenReturnPref = "bypassNotificationPaywallXWhenReturnPref"
    const val BypassNotificationPaywallXWhenDeniedNotifPref = "bypassNotificationPaywallXWhenDeniedNotifPref"
    const val BypassNotificationPaywallXAlwaysOnPref = "bypassNotificationPaywallXAlwaysOnPref"
    const val AuthIncludeSubbedPref = "authIncludeSubbedPref"
    const val GenderPref = "genderPref"

}
