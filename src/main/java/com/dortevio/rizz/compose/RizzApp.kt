/*
 * Builds the navigation graph and takes screen changes from two sources: events collected from
 * MainActivity's shared state view model, and screens that call RizzNavigationActions themselves.
 * The host starts on an empty routing destination whose only job is to ask navigateToNextScreen
 * for the first real screen. Most destinations take their view model from hiltViewModel, scoped to
 * their back stack entry. Loading and PaywallImmediate also register observers, which are removed
 * when those destinations leave composition.
 */
package com.dortevio.rizz.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.imageinput.ImageInputScreen
import com.dortevio.rizz.compose.loading.LoadingScreen
import com.dortevio.rizz.compose.manualinput.ManualInputScreen
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.compose.navigation.RizzNavigationActions
import com.dortevio.rizz.compose.onboarding.OnboardingScreen
import com.dortevio.rizz.compose.paywall.PaywallImmediateScreenOld
import com.dortevio.rizz.compose.pickuplines.PickupLinesScreen
import com.dortevio.rizz.compose.signin.SignInScreenOld
import com.dortevio.rizz.compose.welcome.HistoryScreen
import com.dortevio.rizz.notifications.NotificationScheduler
import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel
import com.dortevio.rizz.viewmodels.SignInViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's screens: the navigation host forwards to the first screen the gate picks, and the
 * shared view model's navigation events move between them.
 */
@Composable
fun RizzApp() {
    val navController = rememberNavController()
    // Keyed on the controller, so one actions object survives recomposition and is rebuilt only
    // for a new controller.
    val navigationActions = remember(navController) { RizzNavigationActions(navController) }
    // Read from MainActivity rather than injected; when it is null, no events are collected below.
    val state = MainActivity.stateViewModel
    val context = LocalContext.current

    // Runs while RizzApp stays in composition and restarts only if navigationActions changes.
    LaunchedEffect(navigationActions) {
        state?.event?.collect { event ->
            when (event) {
                is UiEvent.Navigate -> navigationActions.navigate(event.from, event.to)
                is UiEvent.NavigateToNextScreen -> navigationActions.navigateToNextScreen(event.from)
                is UiEvent.NavigateToPreviousScreen ->
                    navigationActions.navigateToPreviousScreen(event.from, MainActivity.activity)
            }
        }
    }

    NavHost(navController = navController, startDestination = Destinations.NavigationHost.route) {
        composable(Destinations.NavigationHost.route) {
            // Keyed on Unit, so it fires once each time this destination enters composition,
            // naming NavigationHost as the screen being left.
            LaunchedEffect(Unit) { navigationActions.navigateToNextScreen(Destinations.NavigationHost) }
        }
        composable(Destinations.IntroVideo.route) { backStackEntry ->
            val content = remember { IntroVideoDestinationContent(navigationActions) }
            // this is the AnimatedContentScope the destination lambda receives; the back stack
            // entry is passed straight through.
            content(this, backStackEntry)
        }
        composable(Destinations.Onboarding.route) {
            OnboardingScreen(hiltViewModel())
        }
        composable(Destinations.Loading.route) {
            LoadingScreen(hiltViewModel())
            // moves on once the backend's config has set immediatePref, as LoadingFragment does
            // every emission counts: an uninitialised pref and a stored false hold the same value
            val owner = LocalLifecycleOwner.current
            // Keyed on the lifecycle owner, so the observer is swapped if the owner changes and
            // removed in onDispose once the destination leaves.
            DisposableEffect(owner) {
                val observer = Observer<Boolean> {
                    if (state!!.immediatePref.isInitialised()) navigationActions.navigateToNextScreen(Destinations.Loading)
                }
                // Observing with the owner ties delivery to its lifecycle, so a value already
                // present is delivered once the destination is started.
                state!!.immediatePref.data.observe(owner, observer)
                onDispose { state.immediatePref.data.removeObserver(observer) }
            }
        }
        composable(Destinations.PaywallImmediate.route) {
            val viewModel: PaywallImmediateViewModel = hiltViewModel()
            // Stopping without back or close (the app left) schedules the bypass notification, as
            // PaywallImmediateFragment.onStop does.
            val closedByUser = remember { AtomicBoolean(false) }
            val lifecycleOwner = LocalLifecycleOwner.current
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) closedByUser.set(false)
                    val bypassNotification = viewModel.state.bypassNotification.value
                    // All must hold: a stop, no back or close tap since the last resume,
                    // addCloseToPaywallImmediate not true (null passes), and a bypass notification
                    // that exists and is enabled.
                    if (event == Lifecycle.Event.ON_STOP && !closedByUser.get()
                        && viewModel.state.addCloseToPaywallImmediate.value != true
                        && bypassNotification?.enabled == true
                    ) {
                        NotificationScheduler.scheduleNotification(context, bypassNotification)
                    }
                }
                // Registered on this destination's lifecycle and removed in onDispose, so the
                // observer does not outlive the destination.
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // The back and close lambdas set the flag before calling the view model, so a stop
            // caused by the navigation that follows already counts as a user close.
            PaywallImmediateScreenOld(
                model = viewModel.state,
                onBackClick = { closedByUser.set(true); viewModel.onBackClick() },
                onRefreshInvites = viewModel::onRefreshInvites,
                inviteFriends = viewModel::inviteFriends,
                onCloseClick = { closedByUser.set(true); viewModel.onCloseClick() },
            )
        }
        composable(Destinations.SignIn.route) {
            val viewModel: SignInViewModel = hiltViewModel()
            SignInScreenOld(
                model = viewModel.state,
                onBackClick = viewModel::onBackClick,
                onRefreshInvites = viewModel::onRefreshInvites,
                inviteFriends = viewModel::inviteFriends,
                onUserSignedIn = viewModel::onUserSignedIn,
            )
        }
        composable(Destinations.History.route) {
            HistoryScreen(hiltViewModel(), navigationActions)
        }
        composable(Destinations.ManualInput.route) {
            ManualInputScreen(hiltViewModel())
        }
        composable(Destinations.ImageInput.route) {
            ImageInputScreen(hiltViewModel())
        }
        composable(Destinations.PickupLines.route) {
            PickupLinesScreen(hiltViewModel())
        }
    }
}
