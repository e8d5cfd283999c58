/*
 * Draws the reply-generation controls: a row with an optional round mode button and a pulsating
 * wide "more" button, plus an optional tappable line showing how many replies are left. Each
 * button reads calcCreditsLeft() when it composes. At zero or below, both buttons turn white with
 * a black outline. The round one then ignores taps, while the wide one and the text line open the
 * paywall through StateViewModel.setShowPaywall. The text comes from calcRepliesLeftText, which
 * picks a plural string by exhaustion, unlock status and bonus balance, with calcTimeFrame and
 * calcCreditPeriod supplying the period wording.
 */
package com.dortevio.rizz.compose.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.utilities.PurchasesUtil
import com.dortevio.rizz.utilities.TierPeriod
import com.dortevio.rizz.utilities.bonusCreditBalance
import com.dortevio.rizz.utilities.calcCreditsLeft
import com.dortevio.rizz.utilities.freeTierPeriod
import com.dortevio.rizz.utilities.freeTierQuantity
import com.dortevio.rizz.utilities.isRizzInDarkTheme
import com.dortevio.rizz.utilities.isUnlocked
import com.dortevio.rizz.utilities.unlockedPeriod
import com.dortevio.rizz.viewmodels.StateViewModel

@Composable
fun GenerateRepliesButtonsView(
    context: Context,
    state: StateViewModel,
    enabled: Boolean,
    generationModesEnabled: Boolean,
    onNsfwToggleClick: () -> Unit,
    onMoreClick: () -> Unit,
    generationMode: GenerationModeOption?
) {
    // Read once per composition; it decides both whether the credits text appears and the bottom
    // padding, 5dp with the text and 15dp without.
    val showCreditsLeftNumberView = PurchasesUtil.showNumLeft()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(3F)
            .padding(
                top = 10.dp,
                bottom = if (showCreditsLeftNumberView) 5.dp else 15.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Without generation modes the row holds only the wide button, which SpaceEvenly then
            // centres.
            if (generationModesEnabled) {
                NsfwButton(
                    model = state,
                    enabled = enabled,
                    onClick = onNsfwToggleClick,
                    option = generationMode,
                )
            }

            PulsatingAnimation {
                MoreRizz(
                    model = state,
                    enabled = enabled,
                    onMoreClick = onMoreClick,
                    option = generationMode
                )
            }
        }

        if (showCreditsLeftNumberView) {
            CreditsLeftUI(
                model = state,
                context = context
            )
        }
    }
}

/**
 * Round 56dp button labelled with the option's emoji. Both buttons share the same enabled flag and
 * colour scheme.
 */
@Composable
private fun NsfwButton(
    model: StateViewModel,
    enabled: Boolean,
    onClick: () -> Unit,
    option: GenerationModeOption?
) {
    // Checked at composition, so zero and negative balances both count as exhausted until the next
    // recomposition.
    val needMoreCredits = calcCreditsLeft() <= 0

    Button(
        onClick = {
            if (!needMoreCredits) { onClick() }
        },
        modifier = Modifier.size(56.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (needMoreCredits) Color.White else Color.Black,
            contentColor = if (needMoreCredits) Color.Black else md_theme_light_primaryContainer,
            disabledContainerColor = Color.Black.copy(alpha = 0.3F),
            disabledContentColor = md_theme_light_primaryContainer
        ),
        border = if (needMoreCredits && enabled) BorderStroke(2.dp, Color.Black) else null,
        contentPadding = PaddingValues(0.dp)
    ) {
        // A null option leaves the button with an empty label.
        val text = option?.emoji ?: ""
        Text(
            text = text,
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun MoreRizz(
    model: StateViewModel,
    enabled: Boolean,
    onMoreClick: () -> Unit,
    option: GenerationModeOption?
) {
    val needMoreCredits = calcCreditsLeft() <= 0

    // Routes taps by the credit check: paywall when exhausted, otherwise the caller's callback.
    val onMoreButtonClick = {
        if (needMoreCredits) {
            model.setShowPaywall(true)
        } else {
            onMoreClick()
        }
    }

    // Label priority is the unlock text when exhausted, then the option's buttonT and emoji joined
    // by two spaces (buttonT "Spicy" gives "Spicy  " followed by the emoji), then the default
    // gimme_more string.
    val buttonText: String = if (needMoreCredits) {
        stringResource(R.string.unlock_more)
    } else {
        if (option != null && option.buttonT != null) {
            "${option.buttonT}  ${option.emoji}"
        } else {
            stringResource(R.string.gimme_more)
        }
    }

    Button(
        onClick = onMoreButtonClick,
        modifier = Modifier
            .width(280.dp)
            .height(56.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (needMoreCredits) Color.White else Color.Black,
            contentColor = if (needMoreCredits) Color.Black else md_theme_light_primaryContainer,
            disabledContainerColor = Color.Black.copy(alpha = 0.3F),
            disabledContentColor = md_theme_light_primaryContainer
        ),
        border = if (needMoreCredits && enabled) BorderStroke(2.dp, Color.Black) else null
    ) {
        // maxLines = 1 keeps the label on a single line inside the fixed 280dp by 56dp button.
        AutoSizeText(
            text = buttonText,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}

@Composable
private fun CreditsLeftUI(model: StateViewModel, context: Context) {
    // Built from a Context rather than stringResource, so the text only updates when this
    // composable recomposes.
    val repliesLeftText = calcRepliesLeftText(context)

    Column(
        modifier = Modifier
            .padding(start = 30.dp, top = 10.dp, end = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 5.dp, top = 5.dp, end = 5.dp)
                .fillMaxWidth()
                .clickable {
                    model.mixpanel?.track("Tap: Replies Left")
                    model.setShowPaywall(true)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = repliesLeftText,
                color = if (isRizzInDarkTheme()) Color.White else Color.Black,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Unlocked users follow unlockedPeriod and everyone else follows freeTierPeriod, so the wording
 * matches whichever tier is active.
 */
fun calcCreditPeriod(): TierPeriod {
    return if (isUnlocked()) unlockedPeriod else freeTierPeriod
}

fun calcTimeFrame(context: Context): String {
    // Any period other than DAY or WEEK falls through to the month wording.
    return when (calcCreditPeriod()) {
        TierPeriod.DAY -> context.getString(R.string.number_of_replies_left_period_day)
        TierPeriod.WEEK -> context.getString(R.string.number_of_free_replies_left_period_week)
        else -> context.getString(R.string.number_of_free_replies_left_period_month)
    }
}

fun calcRepliesLeftText(context: Context): String {
    val numOfRepliesForPeriod = calcCreditsLeft()

    // When exhausted, the message says when the free tier refills. Only a DAY free period reads
    // "tomorrow"; every other period reads "next week". freeTierQuantity both selects the plural
    // form and fills the second format argument after the period. For example, 3 picks the form
    // for 3 with arguments (period, 3).
    if (numOfRepliesForPeriod <= 0) {
        val period = if (freeTierPeriod == TierPeriod.DAY) {
            context.getString(R.string.free_tier_reset_period_tomorrow)
        } else {
            context.getString(R.string.free_tier_reset_period_next_week)
        }
        return context.resources.getQuantityString(
            R.plurals.free_tier_reset_period_message,
            freeTierQuantity,
            period,
            freeTierQuantity
        )
    } else {
        val timeFrame = calcTimeFrame(context)

        // Branch order matters: unlocked is tested first, so the bonus balance changes the wording
        // only for users who are not unlocked, and the bonus message carries no time frame.
        return if (isUnlocked()) {
            // numOfRepliesForPeriod both selects the plural form and is the first format argument,
            // followed by the time frame. For example, 1 picks the singular form with arguments
            // (1, timeFrame).
            context.resources.getQuantityString(
                R.plurals.paid_tier_number_of_messages_left,
                numOfRepliesForPeriod,
                numOfRepliesForPeriod,
                timeFrame
            )
        } else if (bonusCreditBalance > 0) {
            context.resources.getQuantityString(
                R.plurals.bonus_tier_number_of_messages_left,
                numOfRepliesForPeriod,
                numOfRepliesForPeriod
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.free_tier_number_of_messages_left,
                numOfRepliesForPeriod,
                numOfRepliesForPeriod,
                timeFrame
            )
        }
    }
}
