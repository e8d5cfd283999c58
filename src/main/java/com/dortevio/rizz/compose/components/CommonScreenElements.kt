/*
 * Draws a layer of shared pieces over a screen's content: a toast, a dimming scrim, sliding bottom
 * sheets, a pre-rating modal and several dialogs. Most pieces follow LiveData flags on
 * StateViewModel, read through observeAsState, so a flag changed in the view model shows or hides
 * its piece on the next recomposition. The sheets slide in at bottom center. The dialogs come
 * later in the layout, so they draw over the sheets. Only the affiliate dialog keeps its
 * visibility in local remembered state, which the affiliate sheet fills through a callback.
 */
package com.dortevio.rizz.compose.components

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.defaultBottomSlideInAnimation
import com.dortevio.rizz.compose.defaultBottomSlideOutAnimation
import com.dortevio.rizz.compose.modals.PreRatingComponent
import com.dortevio.rizz.compose.modals.Toast
import com.dortevio.rizz.compose.paywall.PaywallComponent
import com.dortevio.rizz.compose.settings.AffiliateComponent
import com.dortevio.rizz.compose.settings.AffiliateProgramStep
import com.dortevio.rizz.compose.settings.LanguageSettingsComponent
import com.dortevio.rizz.compose.settings.SettingsComponent
import com.dortevio.rizz.utilities.NetworkStatus
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * The BoxScope receiver is needed because matchParentSize is only available inside a Box, so this
 * must be called within the screen's Box. snackBarYOffset moves the centred toast down for
 * positive values, so 80.dp places it 80dp below the centre.
 */
@Composable
fun BoxScope.CommonScreenElements(
    state: StateViewModel,
    context: Context,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
    snackBarYOffset: Dp = 0.dp,
) {
    // observeAsState yields null until the LiveData holds a value, so each elvis default keeps its
    // piece hidden until the view model posts a value.
    val showPaywall = state.showPaywall.observeAsState().value  ?: false
    val showSettings = state.showSettings.observeAsState().value  ?: false
    val showLanguageSettings = state.showLanguageSettings.observeAsState().value ?: false
    val showAffiliateView = state.showAffiliateView.observeAsState().value ?: false
    // No default here, because null means there is no toast to show.
    val snackbarText = state.snackbarText.observeAsState().value
    val showPreRating = state.showPreRating.observeAsState().value ?: false
    // These three values live only in this composition, not in the view model, so the scrim's
    // close action does not touch them.
    val showAffiliateDialog = remember { mutableStateOf(false) }
    val affiliateDialogTitle = remember { mutableStateOf("") }
    val affiliateDialogContent = remember { mutableStateOf("") }
    val showNoInternetDialog = state.showNoInternetDialog.observeAsState().value ?: false
    val showInfoDialog = state.showInfoDialog.observeAsState().value ?: false
    val infoDialogTitle = state.infoDialogTitle.observeAsState().value ?: ""
    val infoDialogBody = state.infoDialogBody.observeAsState().value ?: ""
    val showDataDeletionDialog = state.showDataDeletionDialog.observeAsState().value ?: false

    // zIndex(10f) lifts this layer above siblings in the parent Box that have a lower z-index, so
    // touches on the scrim reach it first.
    Box(modifier = Modifier
        .matchParentSize()
        .zIndex(10f)) {



        if (snackbarText != null) {
            Box(modifier = Modifier
                .matchParentSize()
                .offset(y = snackBarYOffset), contentAlignment = Alignment.Center) {
                Toast(text = snackbarText)
            }
        }
        // Dimmed scrim; tapping it closes all open bottom sheets
        if (showPaywall || showSettings || showPreRating) {
            Box(modifier = Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable {
                    // The scrim appears only for the paywall, settings or pre-rating, yet a tap
                    // also hides the language and affiliate sheets. It resets the affiliate flow
                    // to the Status step so the next opening starts there, and it leaves
                    // showPreRating as it is.
                    state.setShowLanguageSettings(false, 0)
                    state.setShowAffiliateView(false, 0)
                    state.setAffiliateViewStep(AffiliateProgramStep.Status)
                    state.setShowSettings(false)
                    state.setShowPaywall(false)
                })
        }

        // All sheets share this one bottom-aligned Box, so sheets visible at the same time stack
        // in one place, with later ones drawn over earlier ones.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            AnimatedVisibility(
                visible = showPaywall,
                enter = defaultBottomSlideInAnimation(),
                exit = defaultBottomSlideOutAnimation(),
            ) {
                PaywallComponent(
                    state = state,
                    context = context,
                    activity = MainActivity.activity as Activity,
                    onRefreshInvites,
                    inviteFriends,
                )
            }
            AnimatedVisibility(
                visible = showSettings,
                enter = defaultBottomSlideInAnimation(),
                exit = defaultBottomSlideOutAnimation(),
            ) {
                SettingsComponent(state = state, context = context)
            }

            AnimatedVisibility(
                visible = showLanguageSettings,
                enter = defaultBottomSlideInAnimation(),
                exit = defaultBottomSlideOutAnimation(),
            ) {
                // visible is also passed inside AnimatedVisibility, so the component can react
                // while its exit animation runs.
                LanguageSettingsComponent(
                    state = state,
                    context = context,
                    visible = showLanguageSettings,
                )
            }

            AnimatedVisibility(
                visible = showAffiliateView,
                enter = defaultBottomSlideInAnimation(),
                exit = defaultBottomSlideOutAnimation(),
            ) {
                // The trailing lambda receives a title and body from the affiliate sheet, stores
                // both and then raises the local affiliate dialog.
                AffiliateComponent(
                    state = state,
                    context = context,
                    visible = showAffiliateView,
                ) { title, body ->
                    affiliateDialogTitle.value = title
                    affiliateDialogContent.value = body
                    showAffiliateDialog.value = true
                }
            }
        }

        // Unlike the sheets, the pre-rating modal is simply added or removed with no slide
        // animation. Whenever it is composed, visible is true.
        if (showPreRating)
            PreRatingComponent(
                state = state,
                context = context,
                activity = MainActivity.activity as Activity,
                visible = showPreRating
            )

        // Dismissing only clears the local flag. The stored title and body stay until the sheet
        // sends new ones.
        if(showAffiliateDialog.value)
            RizzDialog(
                onDismissRequest = { showAffiliateDialog.value = false },
                dialogTitle = affiliateDialogTitle.value,
                dialogBody = affiliateDialogContent.value,
            )

        // Dismissing closes this dialog only when currentNetworkStatus is AVAILABLE. While
        // offline, a dismiss leaves the flag set and the dialog stays open.
        if(showNoInternetDialog)
            RizzDialog(
                onDismissRequest = {
                    if(state.currentNetworkStatus.value == NetworkStatus.AVAILABLE)
                        state.setShowNoInternetDialog(value = false)
                },
                dialogTitle = stringResource(id = R.string.no_internet_dialog_title),
                dialogBody = stringResource(id = R.string.no_internet_dialog_body),
            )

        if(showInfoDialog)
            RizzDialog(
                onDismissRequest = { state.hideInfoDialog() },
                dialogTitle = infoDialogTitle,
                dialogBody = infoDialogBody,
            )

        // Confirm calls deleteUserData with the context and then hides the dialog. Dismiss only
        // hides it. The title is framed by warning emoji on both sides.
        if(showDataDeletionDialog)
            RizzDialog(
                onDismissRequest = { state.hideDataDeletionDialog() },
                dismissButtonLabel = stringResource(id = R.string.dismiss_dialog_button),
                dialogTitle = "⚠️ " +stringResource(id = R.string.data_deletion_dialog_title) + " ⚠️",
                dialogBody = stringResource(id = R.string.data_deletion_dialog_body),
                onConfirmRequest = {
                    state.deleteUserData(context)
                    state.hideDataDeletionDialog()
                },
                confirmButtonLabel = stringResource(id = R.string.confirm_dialog_button)
            )
    }
}
