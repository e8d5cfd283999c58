/*
 * Shows a three-page onboarding flow (gender choice, notification prompt, review prompt) in a
 * horizontal pager, and draws a pre-rating dialog over it when the view model asks for one.
 * OnboardingScreen sends user events to the view model and passes callbacks into
 * OnboardingScreenContent. OnboardingScreenContent owns the pager state, decides whether to scroll
 * one page ahead or exit, and reports page views from a LaunchedEffect. It hands its next-page
 * action back up through onNext on each composition, so the overlay's rating callbacks can move
 * the same pager. HorizontalPagerIndicator draws the page bars from the pager's scroll values, and
 * the preview functions render each start page in three locales.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.compose.modals.PreRatingComponent
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.theme.primaryReverseGradientBrush
import com.dortevio.rizz.viewmodels.Gender
import com.dortevio.rizz.viewmodels.OnboardingViewModel
import com.dortevio.rizz.viewmodels.ScreenOrder
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Connects onboarding to OnboardingViewModel: back presses, gender choice, review and exit events
 * go to the view model, and showPreRating decides whether the dialog and its scrim are drawn above
 * the pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
) {
    val context = LocalContext.current
    // The LiveData has no value before its first emission, so null is read as false and no overlay
    // is drawn at start.
    val showPreRating = viewModel.showPreRating.observeAsState().value ?: false

    // Back goes to the view model instead of the default handling, whatever page the pager is on.
    BackHandler {
        viewModel.onBackClick()
    }

    // Holds the pager's next-page action so the pre-rating dialog can advance the onboarding
    var onNextPage by remember { mutableStateOf<() -> Unit>({}) }
    Surface(
        modifier = Modifier.supportWideScreen(),
    ) {
        // Both onReviewClick and onReviewViewShown call onReviewShown, so pressing the review
        // button and landing on the review page lead to the same view-model call. The notification
        // view and image callbacks are empty here.
        OnboardingScreenContent(
            onContinueNotificationClick = AskNotificationPermissionAction,
            onReviewClick = { viewModel.onReviewShown() },
            onLastPageExitClicked = { viewModel.onOnboardingExit() },
            onGenderButtonClick = { viewModel.onGenderButtonClick(it) },
            onNotificationViewShown = { },
            onNotificationImageClick = { },
            onReviewViewShown = { viewModel.onReviewShown() },
            onNext = {
                onNextPage = it
            }
        )
        // zIndex 10 draws this box above OnboardingScreenContent, its earlier sibling, so the
        // scrim and dialog cover the pager.
        Box(modifier = Modifier
            .fillMaxSize()
            .zIndex(10f)
        ) {
            // An 80% black scrim covers the whole screen, and a tap on it outside the dialog goes
            // to onReviewCloseClicked. It is emitted before the dialog, so the dialog draws over
            // it.
            if (showPreRating) {
                Box(modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .clickable { viewModel.onReviewCloseClicked() }
                )
            }
            if (showPreRating) {
                // A low score or closing the dialog runs the stored next-page action, which exits
                // on the last page. A high score leaves the pager where it is. visible is always
                // true inside this branch.
                PreRatingComponent(
                    state = viewModel.state,
                    context = context,
                    activity = MainActivity.activity,
                    visible = showPreRating,
                    onPreRatingLowScore = { onNextPage() },
                    onPreRatingHighScore = { },
                    onRatingClose = { onNextPage() }
                )
            }
        }
    }
}

/**
 * Stateless pager body that takes every action as a callback, so previews can drive it with empty
 * lambdas and a chosen startPageNumber.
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
    onNext: (() -> Unit) -> Unit,
) {
    // Must match the number of ScreenOrder branches below; the last-page check and the indicator
    // both read it.
    val pageCount = 3
    val pagerState = rememberPagerState(initialPage = startPageNumber, pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()

    // animateScrollToPage suspends, so it runs in the composition's scope and is cancelled if this
    // composable leaves the composition.
    val scrollToPage: () -> Unit = {
        coroutineScope.launch {
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }

    // With pageCount 3, on page 0 or 1 the value currentPage + 1 is 1 or 2, which is below 3, so
    // the pager scrolls. On page 2 it is 3, so onLastPageExitClicked runs instead of scrolling
    // past the end.
    val onNextPage = {
        if (pagerState.currentPage + 1 >= pageCount) {
            onLastPageExitClicked()
        } else {
            scrollToPage()
        }
    }

    // Runs on every composition of this function, so the parent's holder is refreshed with an
    // action that reads the current pager state.
    onNext { onNextPage() }

    // Keyed on currentPage, so the effect restarts on each page change and the previous run is
    // cancelled. Leaving the review page within half a second cancels the delay, and
    // onReviewViewShown is not called for that visit.
    LaunchedEffect(key1 = pagerState.currentPage, block = {
        when (pagerState.currentPage) {
            ScreenOrder.GenderScreen.order -> {}
            ScreenOrder.NotificationScreen.order -> onNotificationViewShown()
            ScreenOrder.ReviewScreen.order -> {
                delay(0.5.seconds)
                onReviewViewShown()
            }
        }
    })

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
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Receives live scroll values, so the bars fade and stretch during a drag, not only
            // once a page is reached.
            HorizontalPagerIndicator(
                pageCount = pageCount,
                currentPage = pagerState.currentPage,
                targetPage = pagerState.targetPage,
                currentPageOffsetFraction = pagerState.currentPageOffsetFraction
            )
            // it is the page index. The branches compare it with the ScreenOrder indices, so an
            // index with no matching entry renders only an empty padded box.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
            ) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)) {
                    when (it) {
                        ScreenOrder.GenderScreen.order -> {
                            // Picking a gender scrolls straight to the next page, without the
                            // last-page check in onNextPage. Skip does go through that check.
                            GenderPage(
                                onGenderButtonClick = { gender ->
                                    onGenderButtonClick(gender)
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                    }
                                },
                                onSkipClick = onNextPage
                            )
                        }

                        ScreenOrder.NotificationScreen.order -> {
                            // Continue calls onContinueNotificationClick first and then advances,
                            // so that callback runs before the page changes.
                            NotificationsPage(
                                onSkipClick = onNextPage,
                                onContinueClick = {
                                    onContinueNotificationClick()
                                    onNextPage()
                                },
                                onNotificationImageClick = onNotificationImageClick
                            )
                        }

                        ScreenOrder.ReviewScreen.order -> {
                            // The review button does not move the pager. This page is left through
                            // skip or through the pre-rating callbacks wired in OnboardingScreen.
                            ReviewPage(
                                onSkipClick = onNextPage,
                                onReviewClick = onReviewClick,
                                viewLaunched = onReviewViewShown
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out the title at the top, two gender buttons in the middle and skip at the bottom.
 * SpaceBetween spreads the five children, and the 1 dp spacers act as filler items so the buttons
 * sit between two equal gaps.
 */
@Composable
private fun GenderPage(
    onGenderButtonClick: (Gender) -> Unit,
    onSkipClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            modifier = Modifier.padding(top = 20.dp),
            text = stringResource(R.string.onboarding_choose_gender_screen_title),
            color = Color.White
        )
        Spacer(modifier = Modifier.height(1.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentColor is black, so the label sets white explicitly, and the outline comes
            // from the gradient brush. The extra 20 dp bottom padding adds to the 10 dp spacing,
            // so the gap to the second button is 30 dp.
            OutlinedButton(
                onClick = { onGenderButtonClick(Gender.Male) }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .height(55.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.Black
                ),
                border = BorderStroke(2.dp, primaryReverseGradientBrush())

            ) {
                Text(
                    text = stringResource(R.string.onboarding_choose_gender_screen_male_button),
                    color = Color.White,

                    )
            }
            OutlinedButton(
                onClick = { onGenderButtonClick(Gender.Female) }, modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.Black
                ),
                border = BorderStroke(2.dp, primaryReverseGradientBrush())
            ) {
                Text(
                    text = stringResource(R.string.onboarding_choose_gender_screen_female_button),
                    color = Color.White,
                )
            }
        }
        Spacer(modifier = Modifier.height(1.dp))
        SkipButton(onSkipClick)
    }
}

/**
 * Stacks a title, a tappable illustration, and a pulsing continue button above skip, spread from
 * top to bottom by SpaceBetween.
 */
@Composable
private fun NotificationsPage(
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit,
    onNotificationImageClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            modifier = Modifier.padding(top = 20.dp),
            text = stringResource(R.string.onboarding_notification_screen_title),
            color = Color.White
        )
        // Taps on the image go to onNotificationImageClick, which OnboardingScreen passes as an
        // empty lambda.
        Image(
            painter = painterResource(R.drawable.onboarding_notification_main_image),
            contentDescription = "onboarding_review_image",
            modifier = Modifier.clickable { onNotificationImageClick() }
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PulsatingAnimation {
                GradientButton(
                    text = stringResource(
                        R.string.onboarding_notification_screen_continue_button,
                    ),
                    onClick = { onContinueClick() }
                )
            }
            SkipButton(onSkipClick)
        }
    }
}

/**
 * Shared by all three pages. Every caller passes onNextPage, so skip on the last page exits the
 * flow.
 */
@Composable
private fun SkipButton(
    onSkipClick: () -> Unit,
) {
    TextButton(onClick = { onSkipClick() }) {
        Text(
            text = stringResource(R.string.onboarding_skip_button),
            color = Color.White
        )
    }
}

/**
 * Shows a centred title, the logo held at 60 dp tall above the review image, then a pulsing review
 * button and skip.
 */
@Composable
private fun ReviewPage(
    onSkipClick: () -> Unit,
    onReviewClick: () -> Unit,
    viewLaunched: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            modifier = Modifier.padding(top = 20.dp),
            text = stringResource(
                R.string.onboarding_review_screen_title,
            ),
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.rizz_logo_large),
                contentDescription = "onboarding_review_image",
                modifier = Modifier
                    .height(60.dp)
            )
            Image(
                painter = painterResource(R.drawable.onboarding_review_main_image),
                contentDescription = "onboarding_review_image",
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PulsatingAnimation {
                GradientButton(
                    text = stringResource(
                        R.string.onboarding_review_screen_review_button,
                    ),
                    onClick = { onReviewClick() }
                )
            }
            SkipButton(onSkipClick)
        }
    }
}


/**
 * Draws one bar per page, each in a slot of fixed width, so a bar can stretch without shifting its
 * neighbours.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun HorizontalPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    targetPage: Int,
    currentPageOffsetFraction: Float,
    modifier: Modifier = Modifier,
    indicatorColor: Color = Color.White,
    unselectedIndicatorWidth: Dp = 75.dp,
    selectedIndicatorWidth: Dp = 80.dp,
    unselectedIndicatorHeight: Dp = 7.dp,
    selectedIndicatorHeight: Dp = 8.dp,
    indicatorCornerRadius: Dp = 4.dp,
    indicatorPadding: Dp = 4.dp,
) {
    // With the defaults, the row height is 4 × 4 dp + 8 dp = 24 dp, which equals an 8 dp bar plus
    // its 8 dp of vertical padding on each side.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(4 * indicatorPadding + selectedIndicatorHeight),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) {
            val isPageSelected = currentPage == it
            val isTargetNeighbourPage = targetPage == it
            val color: Color
            val width: Dp
            if (isPageSelected || isTargetNeighbourPage) {
                // Progress is 1 when the pager rests on the page and falls linearly with distance
                // from it. Example with current page 1 and offset 0.3: bar 1 gets 1 − |0 + 0.3| =
                // 0.7, and bar 2, if it is the target, gets 1 − |−1 + 0.3| = 0.3. The clamp keeps
                // alpha within 0..1.
                val pageSelectionProgress =
                    1 - abs(currentPage - it + currentPageOffsetFraction).coerceIn(0f, 1f)
                color = indicatorColor.copy(
                    alpha = pageSelectionProgress
                )
                // With the defaults, the current bar is 75 + (80 − 75) × 0.7 = 78.5 dp wide, and a
                // target bar at progress 0.3 is 76.5 dp.
                val animatedWidth =
                    (selectedIndicatorWidth - unselectedIndicatorWidth) * pageSelectionProgress
                width = unselectedIndicatorWidth + animatedWidth
            } else {
                // Bars that are neither current nor target stay at 20% alpha and the 75 dp base
                // width.
                color = indicatorColor.copy(alpha = .2f)
                width = unselectedIndicatorWidth
            }

            // The horizontal padding makes every slot (80 + 2 × 4) = 88 dp wide: a 75 dp bar gets
            // 6.5 dp per side, and a 78.5 dp bar gets 4.75 dp. The padding is applied before clip
            // and background, so it stays outside the coloured area.
            Box(
                modifier = Modifier
                    .padding(horizontal = ((selectedIndicatorWidth + 2 * indicatorPadding) - width) / 2,
                        vertical = indicatorPadding * 2
                    )
                    .clip(RoundedCornerShape(indicatorCornerRadius))
                    .background(color)
                    .width(width)
                    .height(selectedIndicatorHeight)
            )
        }
    }

}

/**
 * Renders the stateless content in the app theme with no-op callbacks. onNext = {} drops the
 * next-page action because there is no overlay here.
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
            onNext = {}
        )
    }
}

/**
 * Previews start pages 0, 1 and 2 in the default locale; the same three start pages repeat below
 * for the de and pl locales.
 */
@Preview()
@Composable
private fun OnboardingScreenContentPreview() {
    DefaultPreview()
}

@Preview()
@Composable
private fun OnboardingScreenContentPreviewSecond() {
    DefaultPreview(startPageNumber = 1)
}

@Preview()
@Composable
private fun OnboardingScreenContentPreviewThird() {
    DefaultPreview(startPageNumber = 2)
}

/**
 * With the de locale, the preview loads the German string resources, so each page's titles and
 * buttons are laid out with that text.
 */
@Preview(locale = "de")
@Composable
private fun OnboardingScreenContentPreviewDe() {
    DefaultPreview()
}

@Preview(locale = "de")
@Composable
private fun OnboardingScreenContentPreviewSecondDe() {
    DefaultPreview(startPageNumber = 1)
}

@Preview(locale = "de")
@Composable
private fun OnboardingScreenContentPreviewThirdDe() {
    DefaultPreview(startPageNumber = 2)
}

/**
 * With the pl locale, the preview loads the Polish string resources for the same three start
 * pages.
 */
@Preview(locale = "pl")
@Composable
private fun OnboardingScreenContentPreviewPl() {
    DefaultPreview()
}

@Preview(locale = "pl")
@Composable
private fun OnboardingScreenContentPreviewSecondPl() {
    DefaultPreview(startPageNumber = 1)
}

@Preview(locale = "pl")
@Composable
private fun OnboardingScreenContentPreviewThirdPl() {
    DefaultPreview(startPageNumber = 2)
}
