/*
 * Lists the app's screens, each carrying the route string that navigation calls pass to the nav
 * controller to reach it.
 */
package com.dortevio.rizz.compose.navigation

enum class Destinations(val route: String) {
    IntroVideo("intro_video"),
    Onboarding("onboarding"),
    PaywallImmediate("paywall_immediate"),
    SignIn("sign_in"),
    History("history"),
    NavigationHost("navigation_host"),
    ManualInput("manual_input"),
    ImageInput("image_input"),
    PickupLines("pickup_lines"),
    Loading("loading")
}
