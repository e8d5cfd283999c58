/*
 * Runs a three-page onboarding flow in a horizontal pager, with a pre-rating overlay drawn above
 * it while the view model's showPreRating flag is true. OnboardingScreen wires view-model actions
 * into OnboardingScreenContent. OnboardingScreenContent owns the pager state and hands its
 * page-advance lambda back through onNext, so the overlay can also advance or finish the flow.
 * Page changes fire the notification and review callbacks through a LaunchedEffect, and advancing
 * from the last page calls the exit callback instead of scrolling. HorizontalPagerIndicator draws
 * the progress bars, scaling each bar's width and alpha by the pager's swipe fraction, and the
 * previews start the bare content on each page.
 */
package com.dortevio.rizz.compose.onboarding

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.compose.modals.PreRatingComponent
import com.dortevio.rizz.theme.primaryReverseGradientBrush
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.viewmodels.Gender
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds

/**
 * Stacks two layers inside a Surface: the pager content, then a full-size box that holds the
 * overlay. The context parameter defaults to the composition's LocalContext and is passed to both
 * rateUs and PreRatingComponent.
 */
@Composable
fun OnboardingScreen(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onOnboardingExit: () -> Unit
) {


    // observeAsState yields null until the LiveData has a value, and that null is treated as
    // false, so the overlay starts hidden.
    val showPreRating = model.showPreRating.observeAsState().value ?: false
    // With enabled set to false, this handler does not intercept back presses, so onBackClick is
    // not invoked from here and the press goes to the next handler in line.
    BackHandler(false, onBack = onBackClick)

    // Holds the pager's advance lambda. It starts as a no-op and is replaced through onNext each
    // time OnboardingScreenContent composes, so calling it before that first replacement does
    // nothing.
    var onNextPage: () -> Unit by remember {
        mutableStateOf({})
    }


    Surface(modifier = Modifier.supportWideScreen()) {

        // The notification callbacks are no-ops here. The gender, review and review-shown
        // callbacks each build an action from the model and invoke it at once.
        OnboardingScreenContent(
            onContinueNotificationClick = {},
            onReviewClick = {
                model.rateUs(context, MainActivity.activity)
            },
            onLastPageExitClicked = onOnboardingExit,
            onGenderButtonClick = {
                GenderPrefUpdateAction(model)(it)
            },
            onNotificationViewShown = {},
            onNotificationImageClick = {},
            onReviewViewShown = {
                ShowPreRatingAltAction(model)()
            },
            onNext = {
                onNextPage = it
            },
        )

        // Declared after the content and raised to zIndex 10, so the scrim and overlay always draw
        // over the pager.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(10f)
        ) {

            if (showPreRating) {
                // For overlay
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.8f))
                        .clickable {
                            // Tapping the dimmed area behind the overlay dismisses it through the
                            // model.
                            HidePreRatingAction(model)()
                        }
                )

                // The first and third callbacks advance the pager. Each wraps onNextPage in a
                // lambda, so it reads the state at call time and runs the latest stored lambda
                // rather than the no-op from first composition. On the pager's last page, that
                // advance calls onLastPageExitClicked instead of scrolling.
                PreRatingComponent(
                    model,
                    context,
                    MainActivity.activity,
                    showPreRating,
                    { onNextPage() },
                    {},
                    { onNextPage() })
            }


        }
    }


}

/**
 * Owns the pager for the three pages. startPageNumber sets only the initial page, and the previews
 * pass 0 to 2. Every behaviour beyond paging comes from the caller's callbacks, and onNext
 * receives this composable's advance lambda.
 */
@Composable
private fun OnboardingScreenContent(
    onContinueNotificationClick: () -> Unit,
    onReviewClick: () -> Unit,
    startPageNumber: Int = 0,
    onLastPageExitClicked: () -> Unit,
    onGenderButtonClick: (Gender) -> Unit,
    onNotificationViewShown: () -> Unit,
    onNotificationImageClick: () -> Unit,
    onReviewViewShown: () -> Unit,
    onNext: (() -> Unit) -> Unit
) {
    // Bounds the pager, the number of indicator bars and the exit check in onNextPage, so adding a
    // page means raising this value too.
    val pageCount = 3
    val pagerState = rememberPagerState(initialPage = startPageNumber) { pageCount }
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // animateScrollToPage is a suspend call, so it runs in the composition-scoped coroutine scope,
    // which is cancelled when this composable leaves the composition.
    val scrollToPage: () -> Unit = {
        coroutineScope.launch {
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }

    // Advances one page, or ends onboarding from the last one. On page 1, 1 + 1 = 2 < 3, so it
    // scrolls to page 2. On page 2, 2 + 1 = 3 >= 3, so onLastPageExitClicked runs and no scroll
    // happens.
    val onNextPage: () -> Unit = {
        if (pagerState.currentPage + 1 >= pageCount)
            onLastPageExitClicked()
        else scrollToPage()
    }

    // Runs on every recomposition, so the parent always holds the lambda built for the current
    // pager state and scope.
    onNext(onNextPage)



    // Keyed on the current page. Each page change cancels the running effect and starts a new one,
    // so each callback fires once per arrival on its page, including the initial page.
    LaunchedEffect(pagerState.currentPage) {
        when (pagerState.currentPage) {
            ScreenOrder.GenderScreen.order -> {}
            ScreenOrder.NotificationScreen.order -> {
                onNotificationViewShown()
            }

            ScreenOrder.ReviewScreen.order -> {
                // If the user leaves the review page within this half second, the effect is
                // cancelled and onReviewViewShown is never called for that visit.
                delay(.5.seconds)
                onReviewViewShown()
            }

            else -> {}
        }
    }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .background(Color.Black),
            verticalArrangement = Arrangement.Center // Center the content vertically
        ) {

            // Receives the live pager values on each recomposition, so the bars track a swipe
            // while it is in progress.
            HorizontalPagerIndicator(
                pageCount = pageCount,
                currentPage = pagerState.currentPage,
                targetPage = pagerState.targetPage,
                currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
            )


            // Each page index is matched against the ScreenOrder values. An index matching none of
            // them renders only the empty padded box.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp)
                ) {
                    when (page) {
                        ScreenOrder.GenderScreen.order -> GenderPage(
                            { gender ->
                                onGenderButtonClick(gender)
                                // Choosing a gender scrolls forward directly instead of going
                                // through onNextPage, so this path never calls the exit callback.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            },
                            onNextPage
                        )
                        // Continue reports the click first and then advances through onNextPage,
                        // so on the last page it exits instead of scrolling.
                        ScreenOrder.NotificationScreen.order -> NotificationsPage(
                            onNextPage,
                            onContinueClick = {
                                onContinueNotificationClick()
                                onNextPage()
                            },
                            onNotificationImageClick = {
                                onNotificationImageClick()
                            },
                        )
                        // Skip advances or exits through onNextPage. The review button only calls
                        // onReviewClick and does not move the pager itself.
                        ScreenOrder.ReviewScreen.order -> ReviewPage(
                            onNextPage, onReviewClick, onReviewViewShown
                        )
                    }
                }
            }
        }
    }


}


/**
 * Shows a title, two gender buttons and a skip button. Under SpaceBetween, the 1 dp spacers count
 * as extra children, so the button group sits between the title and the skip button with even
 * gaps.
 */
@Composable
private fun GenderPage(
    onGenderButtonClick: (Gender) -> Unit,
    onSkipClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // First Screen Content
        Text(
            text = stringResource(R.string.onboarding_choose_gender_screen_title),
            modifier = Modifier.padding(top = 20.dp),
            color = Color.White,
        )
        Spacer(modifier = Modifier.height(1.dp))





        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Both buttons use a black container and the reverse-gradient border. The first
            // applies 20 dp of bottom padding before its 55 dp height, so its slot is 75 dp tall,
            // on top of the column's 10 dp spacing.
            OutlinedButton(
                onClick = { onGenderButtonClick(Gender.Male) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp) // Space below the first button
                    .height(55.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.Black
                ),
                border = BorderStroke(
                    width = 2.dp, // Border width
                    brush = primaryReverseGradientBrush() // Border color
                )
            ) {
                Text("")
            }
            OutlinedButton(
                onClick = { onGenderButtonClick(Gender.Female) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.Black
                ),
                border = BorderStroke(
                    width = 2.dp, // Border width
                    brush = primaryReverseGradientBrush() // Border color
                )
            ) {
                Text("")
            }
        }




        Spacer(modifier = Modifier.height(1.dp))
        SkipButton(onSkipClick)
    }
}


/**
 * Spreads the title, a tappable image, and a pulsating continue button above a skip button from
 * top to bottom using SpaceBetween.
 */
@Composable
private fun NotificationsPage(
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit,
    onNotificationImageClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(R.string.onboarding_notification_screen_title),
            modifier = Modifier.padding(top = 20.dp),
            color = Color.White,
        )
        Image(
            painter = painterResource(R.drawable.onboarding_notification_main_image),
            contentDescription = "onboarding_review_image",
            modifier = Modifier.clickable { onNotificationImageClick() }
        )

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            PulsatingAnimation {
                GradientButton(
                    onClick = onContinueClick,
                    text = stringResource(R.string.onboarding_notification_screen_continue_button),
                )
            }

            SkipButton(onSkipClick)
        }
    }
}

/**
 * Shared by all three pages. The callback passed in decides whether skipping advances or exits.
 */
@Composable
private fun SkipButton(onSkipClick: () -> Unit) {
    TextButton(onClick = onSkipClick) {
        Text("")
    }
}


/**
 * Lays out a centred title, a logo-and-image block, and a pulsating review button above the skip
 * button, spread from top to bottom by SpaceBetween.
 */
@Composable
private fun ReviewPage(
    onSkipClick: () -> Unit, onReviewClick: () -> Unit, viewLaunched: () -> Unit
) {


    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(R.string.onboarding_review_screen_title),
            modifier = Modifier.padding(top = 20.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)

        ) {
            // The logo is held at 60 dp high, while the main image below keeps its intrinsic size.
            Image(
                painter = painterResource(R.drawable.rizz_logo_large),
                contentDescription = "onboarding_review_image",
                modifier = Modifier.height(60.dp)
            )
            Image(
                painter = painterResource(R.drawable.onboarding_review_main_image),
                contentDescription = "onboarding_review_image"
            )
        }


        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            PulsatingAnimation {
                GradientButton(
                    onClick = onReviewClick,
                    text = stringResource(R.string.onboarding_review_screen_review_button),
                )
            }

            SkipButton(onSkipClick)
        }
    }
}


/**
 * Draws one rounded bar per page. Each bar's horizontal padding is (80 + 8 − width) / 2 per side,
 * so every slot stays 88 dp wide and a growing bar never shifts its neighbours. For example, a
 * 78.5 dp bar gets 4.75 dp on each side.
 */
@Composable
private fun HorizontalPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    targetPage: Int,
    currentPageOffsetFraction: Float,
    modifier: Modifier = Modifier,
    indicatorColor: Color = Color.White, // Default color for the indicator
    unselectedIndicatorWidth: Dp = 75.dp, // Width of the unselected indicator
    selectedIndicatorWidth: Dp = 80.dp, // Width of the selected indicator
    unselectedIndicatorHeight: Dp = 7.dp, // Height of the unselected indicator
    selectedIndicatorHeight: Dp = 8.dp, // Height of the selected indicator
    indicatorCornerRadius: Dp = 4.dp, // Corner radius of the indicator
    indicatorPadding: Dp = 4.dp, // Padding around the indicator

    ) {
    // With the defaults, the row is 4 × 4 + 8 = 24 dp tall. That matches each bar's 8 dp vertical
    // padding above and below plus its 8 dp height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(indicatorPadding * 4 + selectedIndicatorHeight),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) { pageIndex ->
            // Calculate the width and color for the current indicator
            val newWidth: Dp
            val newColor: Color
            // Only the settled page and the page being swiped toward are interpolated. Every other
            // bar stays at the unselected width with 0.2 alpha.
            if (currentPage == pageIndex || targetPage == pageIndex) {
                // Calculate the offset fraction for the current indicator
                val offsetFraction =
                    1f - abs(currentPage - pageIndex + currentPageOffsetFraction).coerceIn(0f, 1f)
                // offsetFraction is 1 when a bar's page is fully shown and falls toward 0 with
                // distance. For example, with currentPage 0 and offset 0.3 toward page 1, bar 0
                // gets 1 − 0.3 = 0.7 and a width of 5 × 0.7 + 75 = 78.5 dp. Bar 1 gets 1 − |0 − 1
                // + 0.3| = 0.3 and a width of 76.5 dp.
                newWidth =
                    (selectedIndicatorWidth - unselectedIndicatorWidth) * offsetFraction +
                            unselectedIndicatorWidth

                // Color.copy takes alpha as its first parameter, so each bar's opacity equals its
                // offsetFraction: 0.7 and 0.3 in the example above.
                newColor = indicatorColor.copy(offsetFraction)
            } else {
                newWidth = unselectedIndicatorWidth
                // Gives non-active bars a fixed dim alpha regardless of swipe progress.
                newColor = indicatorColor.copy(alpha = 0.2f)
            }

            // Create the indicator
            Box(
                modifier =
                    Modifier
                        .padding(
                            horizontal = (selectedIndicatorWidth + indicatorPadding * 2 - newWidth) / 2,
                            vertical = indicatorPadding * 2
                        )
                        .clip(RoundedCornerShape(indicatorCornerRadius))
                        .background(newColor)
                        .width(newWidth)
                        .height(selectedIndicatorHeight)
            )

        }
    }
}

/**
 * Renders the content alone, without the view model or overlay, starting at the given page with
 * no-op callbacks, so paging and the indicator can be checked in isolation.
 */
@Composable
private fun DefaultPreview(startPageNumber: Int = 0) {
    RizzTheme {
        OnboardingScreenContent(
            onContinueNotificationClick = {},
            onReviewClick = {},
            startPageNumber = startPageNumber,
            onLastPageExitClicked = {},
            onGenderButtonClick = {},
            onNotificationViewShown = {},
            onNotificationImageClick = {},
            onReviewViewShown = {},
            onNext = {},
        )
    }
}

/**
 * This preview and the next two start on pages 0, 1 and 2, each rendered in light and dark themes.
 */
@Composable
@PreviewLightDark
private fun OnboardingScreenContentPreview() {
    DefaultPreview(0)
}

@Composable
@PreviewLightDark
private fun OnboardingScreenContentPreviewSecond() {
    DefaultPreview(1)
}

@Composable
@PreviewLightDark
private fun OnboardingScreenContentPreviewThird() {
    DefaultPreview(2)
}

@Composable
@PreviewDe
private fun OnboardingScreenContentPreviewDe() {
    DefaultPreview(0)
}

@Composable
@PreviewDe
private fun OnboardingScreenContentPreviewSecondDe() {
    DefaultPreview(1)
}

@Composable
@PreviewDe
private fun OnboardingScreenContentPreviewThirdDe() {
    DefaultPreview(2)
}

@Composable
@PreviewPl
private fun OnboardingScreenContentPreviewPl() {
    DefaultPreview(0)
}

@Composable
@PreviewPl
private fun OnboardingScreenContentPreviewSecondPl() {
    DefaultPreview(1)
}

@Composable
@PreviewPl
private fun OnboardingScreenContentPreviewThirdPl() {
    DefaultPreview(2)
}
