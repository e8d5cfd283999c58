/*
 * Shows a five-star rating prompt in Compose and turns the chosen score into one delayed decision.
 * PreRatingComponent keeps the selected star count in a remembered MutableState, tints every star
 * up to that count, and passes that same state object to submitRating on each tap. submitRating
 * tracks the tap, marks the user as asked through StateViewModel, and starts a two-second
 * CountDownTimer held in a file-level variable that all calls share. When the timer finishes it
 * hides the prompt with setShowPreRating(false) and sets a thanks snackbar. A score of exactly 5
 * then goes to the high-score callback and rateUs, and any other score goes to the low-score
 * callback.
 */
package com.dortevio.rizz.compose.modals

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.dortevio.rizz.R
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Draws nothing while visible is false. The three callbacks default to no-ops, so a caller that
 * leaves them out still gets the tracking, the asked flag, the snackbar and, for five stars,
 * rateUs.
 */
@Composable
fun PreRatingComponent(
    state: StateViewModel,
    context: Context,
    activity: Activity?,
    visible: Boolean,
    onPreRatingLowScore: () -> Unit = {},
    onPreRatingHighScore: () -> Unit = {},
    onRatingClose: () -> Unit = {},
) {

    // Starts at 0, so every star is white at first. It is declared before the early return, so the
    // chosen value is kept through frames where visible is false, as long as this call stays in
    // composition.
    val rating = remember { mutableStateOf(0) }

    // Starts at 0f, so on the first visible frame the prompt is drawn fully transparent until the
    // effect below sets it to 1f. The value jumps and is not animated.
    var alpha by remember { mutableStateOf(0f) }
    // Update the alpha value when 'visible' changes
    val targetAlpha = if (visible) 1f else 0f
    // Keyed on targetAlpha, so the effect relaunches only when visible flips. When visible turns
    // false it resets alpha to 0f, and the next showing starts transparent again.
    LaunchedEffect(targetAlpha) {
        alpha = targetAlpha
    }
    // Alpha only affects drawing, so a hidden component lays out nothing that could take taps.
    if (!visible) return

    // zIndex(1f) puts it above siblings left at the default 0.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .alpha(alpha)
            .zIndex(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty clickable makes this padded column handle presses itself, so taps inside it
        // are not passed to content drawn underneath.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .clickable { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The modifier order matters: background and border are painted first at full size,
            // and the padding after them insets only the content inside the black card. The empty
            // clickable takes taps on the card itself.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(15.dp)
                    )
                    .border(2.dp, md_theme_light_primaryContainer,RoundedCornerShape(15.dp))
                    .padding(horizontal = 30.dp)
                    .padding(top = 40.dp, bottom = 40.dp)
                    .clickable { },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The title uses the same theme colour as the card border, so the two match.
                    Text(
                        text = stringResource(id = R.string.rating_screen_title),
                        modifier = Modifier.padding(end = 5.dp),
                        color = md_theme_light_primaryContainer,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center
                    )
                }

                // The 25 dp top and bottom padding is what separates the subtitle from the title
                // above and the star row below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp, bottom = 25.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        text = stringResource(id = R.string.rating_screen_subtitle),
                        modifier = Modifier.padding(vertical = 10.dp),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                // Star Rating Component
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each star writes its own number and then submits. Tint compares with >=, so
                    // a tap on star 3 gives rating 3: stars 1 to 3 turn yellow and stars 4 and 5
                    // stay white. rating.value is read during composition, so the write triggers a
                    // recomposition.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Star",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                rating.value = 1
                                submitRating(
                                    state,
                                    context,
                                    rating,
                                    onPreRatingHighScore,
                                    activity,
                                    onRatingClose,
                                    onPreRatingLowScore
                                )
                            },
                        tint = if (rating.value >= 1) Color.Yellow else Color.White
                    )

                    // Same pattern as the first star, with threshold 2.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Star",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                rating.value = 2
                                submitRating(
                                    state,
                                    context,
                                    rating,
                                    onPreRatingHighScore,
                                    activity,
                                    onRatingClose,
                                    onPreRatingLowScore
                                )
                            },
                        tint = if (rating.value >= 2) Color.Yellow else Color.White
                    )
                    // Same pattern, with threshold 3.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Star",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                rating.value = 3
                                submitRating(
                                    state,
                                    context,
                                    rating,
                                    onPreRatingHighScore,
                                    activity,
                                    onRatingClose,
                                    onPreRatingLowScore
                                )
                            },
                        tint = if (rating.value >= 3) Color.Yellow else Color.White
                    )
                    // Same pattern, with threshold 4.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Star",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                rating.value = 4
                                submitRating(
                                    state,
                                    context,
                                    rating,
                                    onPreRatingHighScore,
                                    activity,
                                    onRatingClose,
                                    onPreRatingLowScore
                                )
                            },
                        tint = if (rating.value >= 4) Color.Yellow else Color.White
                    )

                    // This is the only star whose tap can reach onPreRatingHighScore and rateUs,
                    // because onFinish checks for exactly 5.
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "Star",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                rating.value = 5
                                submitRating(
                                    state,
                                    context,
                                    rating,
                                    onPreRatingHighScore,
                                    activity,
                                    onRatingClose,
                                    onPreRatingLowScore
                                )
                            },
                        tint = if (rating.value >= 5) Color.Yellow else Color.White
                    )
                }
            }
        }
    }
}

// The running pre-rating timer, if any.
private var preRatingTimer: CountDownTimer? = null

/**
 * rating is passed as the MutableState itself, not as its value, so onFinish reads whatever the
 * last tap wrote rather than the score of the tap that started the timer.
 */
private fun submitRating(
    state: StateViewModel,
    context: Context,
    rating: MutableState<Int>,
    onPreRatingHighScore: () -> Unit,
    activity: Activity?,
    onRatingClose: () -> Unit,
    onPreRatingLowScore: () -> Unit
) {
    // Runs on every tap, including taps made while a timer is already pending, so two quick taps
    // log two events, for example "PreRating: 5 Star" then "PreRating: 4 Star". If mixpanel is
    // null, only the tracking is skipped.
    state.mixpanel?.track("PreRating: ${rating.value} Star")
    // Also runs on every tap, before the timer guard below.
    state.setAskedToRateUs(true,context);
    // Only onFinish does any work, and it runs 2000 ms after start() while onTick stays empty.
    // Until then the tinted stars stay on screen. Only the first tap starts the timer, so taps
    // within the two seconds change the rating it reads but run onFinish once.
    if (preRatingTimer != null) return
    // Total time is 2000 ms with a 1000 ms tick interval. Because onTick is empty, the interval
    // only affects how often the timer wakes.
    preRatingTimer = object : CountDownTimer(2000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Cleared first, so a tap after this point, for example when the prompt is shown
            // again, can start a new timer.
            preRatingTimer = null
            // Hiding goes through the view model; this file itself only stops drawing when the
            // caller passes visible false.
            state.setShowPreRating(false)
            state.setSnackbarText(context.getString(R.string.rating_thanks))
            // Example: a tap on star 5 and then star 4 within the two seconds leaves rating at 4,
            // so only onPreRatingLowScore runs.
            if (rating.value == 5) {
                onPreRatingHighScore()
                // onRatingClose is passed on to rateUs and is not called anywhere else in this
                // file.
                state.rateUs(context, activity = activity,onRatingClose)
            } else {
                onPreRatingLowScore()
            }
        }
    }.start()
}
