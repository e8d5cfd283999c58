/*
 * Draws the affiliate-program sheet and chooses which of its screens to show from the step held in
 * StateViewModel. The sheet height and the current step are both observed from the view model's
 * LiveData, so a change to either one recomposes the sheet. The back arrow moves one step back,
 * from Cashout to CashoutMethod to Status, and from Status it hides the affiliate view. The close
 * button hides both the affiliate view and the settings, and it resets the step to Status so the
 * next opening starts there.
 */
package com.dortevio.rizz.compose.settings

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dortevio.rizz.compose.defaultSlideInAnimation
import com.dortevio.rizz.viewmodels.StateViewModel

@Composable
fun AffiliateComponent(
    state: StateViewModel,
    context: Context,
    visible: Boolean,
    cashoutEvent: (String, String) -> Unit,
) {
    // If no height has been emitted yet, the value falls back to 0 and the sheet is drawn with
    // zero height until the view model sets one.
    val settingsViewHeight = state.settingsViewHeight.observeAsState().value ?: 0
    // If no step has been emitted, the sheet shows Status. The value is read again on every
    // recomposition, so the navigation lambdas below act on the step that is currently shown.
    var currentAffiliateProgramStep =
        state.affiliateViewStep.observeAsState().value ?: AffiliateProgramStep.Status

    // The outer column and the inner box both take the same observed height, so the white sheet
    // always fills the column exactly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(settingsViewHeight.dp)
            .zIndex(1f)
            // Swallows taps so they don't reach content underneath
            .clickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the top two corners are rounded, by 20dp each; the bottom corners stay square.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(settingsViewHeight.dp)
                .background(
                    Color.White, shape = RoundedCornerShape(
                        topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                    )
                ), contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.padding(
                    start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {

                // Back and close are handled differently. Back changes one step at a time, while
                // close clears every level in one press.
                SettingsNavigationBar(
                    onBackArrowPressed = {
                        when (currentAffiliateProgramStep) {
                            AffiliateProgramStep.Status -> state.setShowAffiliateView(
                                false, 0
                            )

                            // Going back from either cashout step never skips a step, so the user
                            // always passes through CashoutMethod before reaching Status.
                            AffiliateProgramStep.CashoutMethod -> state.setAffiliateViewStep(
                                AffiliateProgramStep.Status
                            )

                            AffiliateProgramStep.Cashout -> state.setAffiliateViewStep(
                                AffiliateProgramStep.CashoutMethod
                            )
                        }
                    }, onCloseButtonPressed = {
                        state.setShowAffiliateView(false, 0)
                        state.setShowSettings(false)
                        state.setAffiliateViewStep(AffiliateProgramStep.Status)
                    })


                // The status screen slides in, but the cashout screens fade in. Both fade out, so
                // during a switch the outgoing and incoming screens can briefly share the column.
                AnimatedVisibility(
                    visible = currentAffiliateProgramStep == AffiliateProgramStep.Status,
                    enter = defaultSlideInAnimation(),
                    exit = fadeOut()
                ) {
                    AffiliateStatusScreen(
                        state = state,
                        context = context,
                        visible = false
                    )
                }

                // One component covers both CashoutMethod and Cashout. Moving between those two
                // steps keeps it visible, so no enter or exit animation runs.
                AnimatedVisibility(
                    visible = currentAffiliateProgramStep == AffiliateProgramStep.Cashout || currentAffiliateProgramStep == AffiliateProgramStep.CashoutMethod,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The cashoutEvent callback is passed on unchanged, and this composable never
                    // calls it itself.
                    AffiliateCashOutComponent(
                        state = state,
                        context = context,
                        visible = false,
                        cashoutEvent = cashoutEvent
                    )
                }
            }
        }
    }
}
