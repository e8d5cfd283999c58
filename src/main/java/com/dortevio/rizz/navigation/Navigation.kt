/*
 * Decides and performs the app's screen-to-screen moves through the launch flow of intro video,
 * onboarding, loading, immediate paywall and sign-in, ending at History. navigateToNextScreen
 * reads shared flags from MainActivity.stateViewModel and the utilities state, and turns them into
 * one boolean per candidate screen. It then picks the first candidate that comes after the calling
 * screen in that fixed order. Every move goes through the private navigate, which records the step
 * in Mixpanel and Crashlytics before calling the NavController. The Fragment and Activity
 * extensions find the controller and forward to these functions.
 */
package com.dortevio.rizz.navigation

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.fragments.IntroVideoFragmentDirections
import com.dortevio.rizz.fragments.LoadingFragmentDirections
import com.dortevio.rizz.fragments.OnboardingFragmentDirections
import com.dortevio.rizz.fragments.PaywallImmediateFragmentDirections
import com.dortevio.rizz.fragments.SignInFragmentDirections
import com.dortevio.rizz.utilities.activeSubId
import com.dortevio.rizz.utilities.bonusCreditBalance
import com.dortevio.rizz.utilities.everSubbed
import com.dortevio.rizz.utilities.introVideoPlayCounter
import com.dortevio.rizz.utilities.introVideoPlayLimit
import com.dortevio.rizz.utilities.requireAuth
import com.dortevio.rizz.utilities.tokenString
import java.security.InvalidParameterException
import org.json.JSONObject

// Conditional Navigation to next screen based on state
fun navigateToNextScreen(navController : NavController, from: Screen) {
    // Each read goes through the nullable stateViewModel, so any of these values is null when the
    // view model or its pref data is absent. The checks below compare with true or false, so null
    // counts as neither.
    val expandedPaywall = MainActivity.stateViewModel?.expandedPaywallPref?.data?.value
    val im = MainActivity.stateViewModel?.immediatePref?.data?.value
    val ast = MainActivity.stateViewModel?.authSuspendPref?.data?.value
    val aisb = MainActivity.stateViewModel?.authIncludeSubbedPref?.data?.value
    // True when the immediate pref is not initialised yet. It is also true when stateViewModel is
    // null, because the safe call then yields null, which is not equal to true.
    val rlm = (MainActivity.stateViewModel?.immediatePref?.isInitialised() == true).not()
    val onboardingFinished = MainActivity.stateViewModel?.onboardingScreenFinishedPref?.data?.value

      // Dumps every input of the decision, so one log entry shows why a destination was chosen;
      // tokenString is reduced to whether it has content.
      Log.d("NAVIGATION",
          "NAVIGATION EVENT from: ${from.name}\n" +
                  "currentDestination : ${navController.currentDestination} \n" +
                  "introVideoPlayCounter: $introVideoPlayCounter\n" +
                  "introVideoPlayLimit: $introVideoPlayLimit\n" +
                  "expandedPaywall: $expandedPaywall\n" +
                  "immediate: $im\n" +
                  "authSuspend: $ast\n" +
                  "includeSubbed: $aisb\n" +
                  "tokenString: ${tokenString?.isNotBlank()}\n" +
                  "everSubbed: $everSubbed\n" +
                  "immediatePrefNotInitialised: $rlm\n" +
                  "activeSubId: $activeSubId\n" +
                  "bonusCreditBalance: $bonusCreditBalance\n"
      )

    // Mixpanel: View: Next Screen Event
    MainActivity.stateViewModel?.mixpanel?.track(
        "View: Next Screen Event",
        JSONObject().apply {
                // Holds the same inputs as the log above, packed into one string under the key
                // "object".
                put(
                    "object",
                    "f: ${from.name} cD : ${navController.currentDestination} iPC: $introVideoPlayCounter ivP: $introVideoPlayLimit eP: $expandedPaywall im: $im aS: $ast iS: $aisb tS: ${tokenString?.isNotBlank()} eS: $everSubbed iMNI: $rlm aSI: $activeSubId bCB: $bonusCreditBalance"
                )
            }
    )

    // show intro video while under the play limit or when the expanded paywall is set
    val introVideoOnStack = introVideoPlayCounter < introVideoPlayLimit || expandedPaywall == true

    // Uses <= where the intro check uses <. At the limit (for example counter 2, limit 2) the
    // intro video is skipped, but onboarding still shows if it is not marked finished. A null
    // finished flag skips onboarding.
    val onboardOnStack = onboardingFinished == false && introVideoPlayCounter <= introVideoPlayLimit

    // show loading while the immediate pref is not initialised and there is no subscription or credit
    val theLoadingFragmentOnStack = rlm && activeSubId == "none" && bonusCreditBalance <= 0

        // Coming from the immediate paywall, this flag is forced false so the user is not sent
        // back to it. Anywhere else it needs the immediate pref true, activeSubId equal to "none"
        // and no bonus credit: 0 credits with no subscription shows the paywall, while 1 credit
        // skips it.
        val thePaywallOnStack = if (from != Screen.PaywallImmediate) {
            im == true && activeSubId == "none" && bonusCreditBalance <= 0
        } else {
            false // not higher on the stack than the actual paywall
        }

        // The result comes from requireAuth, given the auth-suspend and include-subscribed prefs,
        // the token and everSubbed.
        val theSignInOnStack = requireAuth(ast, aisb, tokenString, everSubbed)

        // Each branch tests only the screens after its source, in the order intro video,
        // onboarding, loading, paywall, sign-in, History, and takes the first flag that is true.
        // Forward navigation therefore never returns to the source screen or an earlier one.
        when (from) {
            Screen.StartingPoint -> {
                when {
                    introVideoOnStack -> navigate(navController,Screen.IntroVideo, from)
                    onboardOnStack -> navigate(navController,Screen.Onboarding, from)
                    theLoadingFragmentOnStack -> {
                        MainActivity.stateViewModel?.mixpanel?.track(
                            "View: Loading",
                        )
                        // The loading move is tracked as its own event and is logged with
                        // StartingPoint as its source, whichever screen called.
                        navigate(navController,Screen.Loading, Screen.StartingPoint)
                    }
                    thePaywallOnStack -> navigate(navController,Screen.PaywallImmediate, from)
                    theSignInOnStack -> navigate(navController,Screen.SignIn, from)
                    else -> {navigate(navController,Screen.History, from)}
                }
            }
            // This is the same chain as StartingPoint without the intro video check.
            Screen.IntroVideo -> {
                when {
                    onboardOnStack -> navigate(navController,Screen.Onboarding, from)
                    theLoadingFragmentOnStack -> {

                        MainActivity.stateViewModel?.mixpanel?.track(
                            "View: Loading",
                        )
                        navigate(navController,Screen.Loading, Screen.StartingPoint)
                }

                    thePaywallOnStack -> navigate(navController,Screen.PaywallImmediate, from)
                    theSignInOnStack -> navigate(navController,Screen.SignIn, from)
                    else -> {navigate(navController,Screen.History, from)}
                }

            }
            Screen.Onboarding-> {
                when {
                    theLoadingFragmentOnStack -> {
                        MainActivity.stateViewModel?.mixpanel?.track(
                            "View: Loading",
                        )
                        navigate(navController,Screen.Loading, Screen.StartingPoint)
                    }
                    thePaywallOnStack -> navigate(navController,Screen.PaywallImmediate, from)
                    theSignInOnStack -> navigate(navController,Screen.SignIn, from)
                    else -> {navigate(navController,Screen.History, from)}
                }
            }
            // From loading, only the paywall, sign-in or History remain.
            Screen.Loading ->{
                when {
                    thePaywallOnStack -> navigate(navController,Screen.PaywallImmediate, from)
                    theSignInOnStack -> navigate(navController,Screen.SignIn, from)
                    else -> {navigate(navController,Screen.History, from)}
                }
            }

            // thePaywallOnStack is false for this source, so only sign-in or History can follow.
            Screen.PaywallImmediate ->{
                when {
                    theSignInOnStack -> navigate(navController,Screen.SignIn, from)
                    else -> {navigate(navController,Screen.History, from)}
                }
            }

            // Sign-in always leads to History, whatever the flags say.
            Screen.SignIn->{
                navigate(navController,Screen.History, from)
            }
            else -> { // History/ManualInput/ImageInput/PickupLines
                // do nothing
            }

        }
    }

/**
 * Onboarding, the immediate paywall and sign-in step back by navigating to the intro video
 * destination rather than popping. Every other screen pops the back stack, which returns false and
 * changes nothing when there is nothing to pop.
 */
fun navigateToPreviousScreen(navController: NavController, from: Screen) {
     // Previous Screen
     when (from) {
         Screen.Onboarding -> {
             navigate(navController,Screen.IntroVideo, from)
         }
         Screen.PaywallImmediate -> {
             navigate(navController,Screen.IntroVideo, from)
         }
         Screen.SignIn -> {
             navigate(navController,Screen.IntroVideo, from)
         }
         else -> {
             navController.popBackStack()
         }
     }
}

fun Fragment.navigateToPreviousScreen(from: Screen) {
     navigateToPreviousScreen(findNavController(), from)
}


fun Fragment.navigateToNextScreen(from: Screen) {
    // findNavController needs the fragment attached. A detached fragment only reports a non-fatal
    // exception to Crashlytics and stays where it is.
    if(isAdded)
    navigateToNextScreen(findNavController(), from)
    else
        Firebase.crashlytics.recordException(Exception("Warning: Fragment not attached to FragmentManager: ${from.name}"))
}

/**
 * Finds the controller through the nav_host_fragment view, which must already be in the activity's
 * content.
 */
fun Activity.navigateToNextScreen(from: Screen) {
    navigateToNextScreen(findNavController(R.id.nav_host_fragment), from)
}



/**
 * Every move first logs the step to Mixpanel, stores it as the lastNavigationEvent Crashlytics key
 * and appends it to the Crashlytics log, then navigates by destination id. Asking for
 * StartingPoint matches no branch, so it only logs.
 */
private fun navigate(navController: NavController, to: Screen, from: Screen) {

    val navigationEventLog = "NAVIGATION - from: ${from.name}:${from.id} -> to: ${to.name}:${to.id}; currentDestination: ${navController.currentDestination?.label}:${navController.currentDestination?.id}"
        MainActivity.stateViewModel?.mixpanel?.track("View: navigate", JSONObject().apply { put("object",navigationEventLog ) })
        Firebase.crashlytics.setCustomKeys {
            key("lastNavigationEvent", navigationEventLog)
        }
        Firebase.crashlytics.log(navigationEventLog)

        when (to) {
            Screen.IntroVideo -> navController.navigate(Screen.IntroVideo.id)
            Screen.Onboarding -> navController.navigate(Screen.Onboarding.id)
            Screen.Loading -> navController.navigate(Screen.Loading.id)

            Screen.PaywallImmediate -> {
                navController.navigate(Screen.PaywallImmediate.id)
            }
            Screen.SignIn -> {
                navController.navigate(Screen.SignIn.id)
            }
            Screen.History -> {

                // When History is already current, nothing is pushed, so repeated requests do not
                // stack duplicate History entries.
                if(navController.currentDestination != null && Screen.History.id == navController.currentDestination?.id){
                    // already on History
                }
               else {
                    // StartingPoint shares the intro video id. NavController resolves an action
                    // against the current destination, so when something other than the intro
                    // video is current, History is opened by plain id. Otherwise, including when
                    // the current destination is null, the source screen's clearBackStack action
                    // from the navigation graph is used.
                    if (from == Screen.StartingPoint && navController.currentDestination?.id != null && navController.currentDestination?.id != from.id) {
                        navController.navigate(Screen.History.id)
                    } else {
                        when (from) {
                            Screen.StartingPoint -> navController.navigate(IntroVideoFragmentDirections.clearBackStack())
                            Screen.IntroVideo -> navController.navigate(IntroVideoFragmentDirections.clearBackStack())
                            Screen.Onboarding -> navController.navigate(OnboardingFragmentDirections.clearBackStack())
                            Screen.Loading -> navController.navigate(LoadingFragmentDirections.clearBackStack())
                            Screen.PaywallImmediate -> navController.navigate(
                                PaywallImmediateFragmentDirections.clearBackStack()
                            )

                            Screen.SignIn -> {
                                navController.navigate(SignInFragmentDirections.clearBackStack())
                            }

                            else -> {
                                // Any other source has no clearBackStack action here, so the move
                                // is tracked as an error and History is opened by id.
                                MainActivity.stateViewModel?.mixpanel?.track("Error: Unhandled switching to History View")

                                navController.navigate(Screen.History.id)
                            }
                        }

                    }
                }
            }
            Screen.ManualInput -> navController.navigate(Screen.ManualInput.id)
            Screen.ImageInput -> navController.navigate(Screen.ImageInput.id)
            Screen.PickupLines -> navController.navigate(Screen.PickupLines.id)
            else -> {
            }
        }

}

/**
 * Moving to the source screen throws InvalidParameterException with a message built from a string
 * resource. IntroVideo and StartingPoint are distinct enum values, so that pair passes even though
 * they share an id.
 */
fun Fragment.navigate(to: Screen, from: Screen) {
        if (to == from) {
            throw InvalidParameterException(getString(R.string.cant_navigate_to_erorr, to))
        }

     val navController = findNavController()
     navigate(navController,to, from)

}

/**
 * Uses the same guard as the Fragment version, with the controller taken from the
 * nav_host_fragment view.
 */
fun Activity.navigate(to: Screen, from: Screen) {
    if (to == from) {
        throw InvalidParameterException(getString(R.string.cant_navigate_to_erorr, to))
    }

    val navController = findNavController(R.id.nav_host_fragment)
    navigate(navController, to, from)

}
