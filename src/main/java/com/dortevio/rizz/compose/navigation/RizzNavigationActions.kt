/*
 * Moves the user between screens on a NavHostController, both for back presses and for the
 * start-up flow. navigateToNextScreen reads preference values from MainActivity.stateViewModel and
 * app-wide values from the utilities package once per call, logs them, turns them into flags and
 * picks the first allowed screen after the one being left. navigateToPreviousScreen either pops
 * the back stack or jumps back to IntroVideo. Both go through navigate, which reports each move to
 * Mixpanel and Crashlytics and then calls the controller with an option that can wipe the whole
 * back stack. The flow order is IntroVideo, Onboarding, Loading, PaywallImmediate, SignIn,
 * History.
 */
package com.dortevio.rizz.compose.navigation

import android.app.Activity
import android.util.Log
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.utilities.activeSubId
import com.dortevio.rizz.utilities.bonusCreditBalance
import com.dortevio.rizz.utilities.everSubbed
import com.dortevio.rizz.utilities.introVideoPlayCounter
import com.dortevio.rizz.utilities.introVideoPlayLimit
import com.dortevio.rizz.utilities.requireAuth
import com.dortevio.rizz.utilities.tokenString
import org.json.JSONObject

/**
 * Holds only the controller; the class keeps no flow state of its own, and every decision reads
 * current values at call time.
 */
class RizzNavigationActions(
    private val navController: NavHostController,
) {
    // get previous destination
    val navigateToPreviousScreen: (
        from: Destinations,
        activity: Activity?
    ) -> Unit = { from, activity ->

        when (from) {
            // popBackStack returns false when nothing could be popped; the activity is then
            // finished so back leaves the app, and a null activity makes this step do nothing.
            Destinations.IntroVideo -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            // These screens return to IntroVideo by navigating forward and clearing the back stack,
            // so back on IntroVideo then leaves the app.
            Destinations.SignIn -> {
                navigate(from, Destinations.IntroVideo, true)
            }

            Destinations.PaywallImmediate -> {
                navigate(from, Destinations.IntroVideo, true)
            }
            Destinations.Onboarding -> {
                navigate(from, Destinations.IntroVideo, true)
            }
            Destinations.History -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            // ManualInput, PickupLines, ImageInput, Loading and NavigationHost all use the same
            // pop-or-finish rule as IntroVideo and History.
            Destinations.ManualInput -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            Destinations.PickupLines -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            Destinations.ImageInput -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            Destinations.Loading -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
            Destinations.NavigationHost -> {
                if (!navController.popBackStack()) {
                    activity?.finish()
                }
            }
        }
    }

    // get next destination
    val navigateToNextScreen: (
        from: Destinations
    ) -> Unit = {
        val expandedPaywall = MainActivity.stateViewModel?.expandedPaywallPref?.data?.value
        val immediate = MainActivity.stateViewModel?.immediatePref?.data?.value
        val authSuspend = MainActivity.stateViewModel?.authSuspendPref?.data?.value
        val includeSubbed = MainActivity.stateViewModel?.authIncludeSubbedPref?.data?.value
        val immediatePrefInit = MainActivity.stateViewModel?.immediatePref?.isInitialised() == true
        val immediatePrefNotInit = !immediatePrefInit
        val onboardingScreenFinished =
            MainActivity.stateViewModel?.onboardingScreenFinishedPref?.data?.value

        val from = it
        val currentDestination = navController.currentDestination?.toString()

        val logInfo =
            "NAVIGATION EVENT " +
                    "from: ${from.name}" +
                    "\ncurrentDestination : ${currentDestination}" +
                    " \nintroVideoPlayCounter: ${introVideoPlayCounter}" +
                    "\nintroVideoPlayLimit: ${introVideoPlayLimit}" +
                    "\nexpandedPaywall: ${expandedPaywall}" +
                    "\nimmediate: ${immediate}" +
                    "\nauthSuspend: ${authSuspend}" +
                    "\nincludeSubbed: ${includeSubbed}" +
                    "\ntokenString: ${tokenString?.isNotBlank()}" +
                    "\neverSubbed: ${everSubbed}" +
                    "\nimmediatePrefNotInitialised: ${immediatePrefNotInit}" +
                    "\nactiveSubId: ${activeSubId}" +
                    "\nbonusCreditBalance: ${bonusCreditBalance}" +
                    "\nonboardingScreenFinished: ${onboardingScreenFinished}" +
                    "\n"

        Log.d(
            "NAVIGATION",
            logInfo
        )

        val abbLogInfo =
            "f: ${from.name} " +
                    "cD : ${currentDestination}" +
                    " iPC: ${introVideoPlayCounter}" +
                    " ivP: ${introVideoPlayLimit}" +
                    " eP: ${expandedPaywall}" +
                    " im: ${immediate}" +
                    " aS: ${authSuspend}" +
                    " iS: ${includeSubbed}" +
                    " tS: ${tokenString?.isNotBlank()}" +
                    " eS: ${everSubbed}" +
                    " iMNI: ${immediatePrefNotInit}" +
                    " aSI: ${activeSubId}" +
                    " bCB: ${bonusCreditBalance}" +
                    "oF: ${onboardingScreenFinished}\n"

        val diffObj = JSONObject()
        diffObj.put("object", abbLogInfo)
        MainActivity.stateViewModel?.mixpanel?.track("View: Next Screen Event", diffObj)

        // intro video until the play limit is reached, unless the expanded paywall is set
        val shouldRenderIntroVideo =
            !(introVideoPlayCounter >= introVideoPlayLimit && expandedPaywall != true)

        val shouldRenderOnboarding =
            onboardingScreenFinished == false && introVideoPlayCounter <= introVideoPlayLimit

        val shouldRenderLoading =
            immediatePrefNotInit && activeSubId == "none" && bonusCreditBalance <= 0

        val shouldRenderImmediatePaywall =
            immediate == true
                && activeSubId == "none"
                && bonusCreditBalance <= 0

        val shouldRequireAuth =
            requireAuth(
                authSuspend,
                includeSubbed,
                tokenString,
                everSubbed
            )

        // each screen only checks the steps that follow it
        when (from) {
            // Every call first logs the same snapshot to Logcat and Mixpanel, whatever the screen.
            // The short Mixpanel form sends only whether tokenString is non-blank, not the token
            // itself. NavigationHost is the entry point, so it tests every flag in flow order, and
            // the first match wins.
            Destinations.NavigationHost -> {
                // With counter 3 and limit 3 the inner test is 3 >= 3 and expandedPaywall != true.
                // With expandedPaywall null that is true, so the intro is skipped. With
                // expandedPaywall true the intro shows however often it has played, and at counter
                // 2 it always shows.
                if (shouldRenderIntroVideo) {
                    navigate(from, Destinations.IntroVideo, true)
                } else if (shouldRenderOnboarding) {
                    // Onboarding needs onboardingScreenFinished to be exactly false, so a null
                    // value skips it, and it needs counter <= limit. With limit 3 it can show at
                    // counter 3 but not at 4, so at counter 3 the intro is skipped and onboarding
                    // comes first.
                    MainActivity.stateViewModel?.mixpanel?.track("View: Onboarding")
                    navigate(from, Destinations.Onboarding, true)
                } else if (shouldRenderLoading) {
                    // Loading is chosen only while immediatePref is uninitialised, activeSubId
                    // equals the string "none" and bonusCreditBalance is zero or below; a positive
                    // balance or any other activeSubId skips it.
                    MainActivity.stateViewModel?.mixpanel?.track("View: Loading")
                    navigate(from, Destinations.Loading, true)
                } else if (shouldRenderImmediatePaywall) {
                    // The immediate paywall needs immediate to be exactly true, with null counting
                    // as false, plus the same activeSubId and balance test as Loading.
                    navigate(from, Destinations.PaywallImmediate, true)
                } else if (shouldRequireAuth) {
                    // Whether sign-in is needed rests wholly on requireAuth and the four values
                    // passed to it.
                    navigate(from, Destinations.SignIn, true)
                } else {
                    // History is the fallback once no earlier step applies, and like every branch
                    // here it replaces the entire back stack.
                    navigate(from, Destinations.History, true)
                }
            }
            // Leaving IntroVideo drops the intro test, so a finished video never routes back to
            // itself even while shouldRenderIntroVideo is still true.
            Destinations.IntroVideo -> {
                if (shouldRenderOnboarding) {
                    MainActivity.stateViewModel?.mixpanel?.track("View: Onboarding")
                    navigate(from, Destinations.Onboarding, true)
                } else if (shouldRenderLoading) {
                    MainActivity.stateViewModel?.mixpanel?.track("View: Loading")
                    navigate(from, Destinations.Loading, true)
                } else if (shouldRenderImmediatePaywall) {
                    navigate(from, Destinations.PaywallImmediate, true)
                } else if (shouldRequireAuth) {
                    navigate(from, Destinations.SignIn, true)
                } else {
                    navigate(from, Destinations.History, true)
                }
            }
            // From Onboarding only Loading and later steps remain, so leaving it cannot return to
            // IntroVideo or Onboarding whatever the flags say.
            Destinations.Onboarding -> {
                if (shouldRenderLoading) {
                    MainActivity.stateViewModel?.mixpanel?.track("View: Loading")
                    navigate(from, Destinations.Loading, true)
                } else if (shouldRenderImmediatePaywall) {
                    navigate(from, Destinations.PaywallImmediate, true)
                } else if (shouldRequireAuth) {
                    navigate(from, Destinations.SignIn, true)
                } else {
                    navigate(from, Destinations.History, true)
                }
            }
            // Loading does not re-check shouldRenderLoading, so leaving it moves on even if
            // immediatePref is still uninitialised.
            Destinations.Loading -> {
                if (shouldRenderImmediatePaywall) {
                    navigate(from, Destinations.PaywallImmediate, true)
                } else if (shouldRequireAuth) {
                    navigate(from, Destinations.SignIn, true)
                } else {
                    navigate(from, Destinations.History, true)
                }
            }
            // PaywallImmediate never leads back to itself; it goes only to SignIn or History.
            Destinations.PaywallImmediate -> {
                if (shouldRequireAuth) {
                    navigate(from, Destinations.SignIn, true)
                } else {
                    navigate(from, Destinations.History, true)
                }
            }
            // SignIn goes straight to History without asking requireAuth again. History,
            // ManualInput, ImageInput and PickupLines fall into the empty else branch, so calling
            // this from them only logs and tracks.
            Destinations.SignIn -> {
                navigate(from, Destinations.History, true)
            }
            else -> {}
        }
    }

    // navigate from current destination to selected destination
    fun navigate(from: Destinations, to: Destinations, clearBackStack: Boolean = false) {
        // The message records both names and routes plus the controller's current label and id,
        // because from is whatever the caller passed and can differ from the screen actually
        // shown.
        val log = "NAVIGATION - from: ${from.name}:" +
                "${from.route} -> to: " +
                "${to.name}:" +
                "${to.route}" +
                "; currentDestination: ${navController.currentDestination?.label}:" +
                "${navController.currentDestination?.id}"
        // Mixpanel gets the message inside a JSON object under the key object; tracking is skipped
        // when stateViewModel or its mixpanel is null.
        val logObj = JSONObject()
        logObj.put("object", log)
        MainActivity.stateViewModel?.mixpanel?.track("View: navigate", logObj)

        // lastNavigationEvent is overwritten on every call, so a crash report carries only the
        // latest move, while the Crashlytics log keeps the sequence of moves.
        Firebase.crashlytics.setCustomKeys {
            key("lastNavigationEvent", log)
        }
        Firebase.crashlytics.log(log)

        // navController.navigate applies this lambda. With clearBackStack it pops up to and
        // including the graph's own id, which removes every entry and leaves the target as the
        // only screen. The default false leaves the stack alone, though every call in this class
        // passes true.
        val nbuilder: NavOptionsBuilder.() -> Unit = {
            if (clearBackStack) {
                // remove starting destination, no back button
                popUpTo(navController.graph.id) {
                    inclusive = true
                }
            }
        }

        // Navigating to the screen named as from does nothing after the logging, so it neither
        // adds a duplicate entry nor clears the stack.
        if (to != from) {
            // Each branch passes the route of the matching Destinations value.
            when (to) {
                Destinations.IntroVideo -> {
                    navController.navigate(Destinations.IntroVideo.route, nbuilder)
                }
                Destinations.Onboarding -> {
                    navController.navigate(Destinations.Onboarding.route, nbuilder)
                }
                Destinations.PaywallImmediate -> {
                    navController.navigate(Destinations.PaywallImmediate.route, nbuilder)
                }
                Destinations.SignIn -> {
                    navController.navigate(Destinations.SignIn.route, nbuilder)
                }
                Destinations.History -> {
                    navController.navigate(Destinations.History.route, nbuilder)
                }
                Destinations.NavigationHost -> {
                    navController.navigate(Destinations.NavigationHost.route, nbuilder)
                }
                Destinations.ManualInput -> {
                    navController.navigate(Destinations.ManualInput.route, nbuilder)
                }
                Destinations.ImageInput -> {
                    navController.navigate(Destinations.ImageInput.route, nbuilder)
                }
                Destinations.PickupLines -> {
                    navController.navigate(Destinations.PickupLines.route, nbuilder)
                }
                Destinations.Loading -> {
                    navController.navigate(Destinations.Loading.route, nbuilder)
                }

            }
        }
    }
}
