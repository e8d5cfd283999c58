/*
 * Draws the settings panel: a white sheet with rounded top corners that holds a close button, a
 * stack of menu rows, the logo, social icons and legal links. Menu taps go to StateViewModel,
 * which first logs an event through mixpanel when it is non-null and then opens or closes the
 * matching sheet, dialog or paywall. The panel measures its own size, and the affiliate and
 * language rows pass its height to the state as a whole number of dp. SettingsRow gives each menu
 * entry the same icon column, label and padding. The affiliate row appears only when
 * affiliateConfig is enabled, and each social icon appears only when its handle is non-null.
 */
package com.dortevio.rizz.compose.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.navigation.openURL
import com.dortevio.rizz.utilities.affiliateConfig
import com.dortevio.rizz.utilities.socialHandles
import com.dortevio.rizz.viewmodels.StateViewModel

val TAG = "SETTINGS_SCREEN"

/**
 * The state receives every menu action, and the context is used to start activities for contact,
 * sharing, social links and web pages.
 */
@Composable
fun SettingsComponent(state: StateViewModel, context: Context) {
    // remember keeps the measured size across recompositions. It stays DpSize.Zero until
    // onSizeChanged first fires after layout.
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    // Density converts the pixel size reported by onSizeChanged into dp.
    val density = LocalDensity.current

    // The empty clickable consumes taps on the panel, so they do not reach whatever is drawn
    // beneath it. zIndex(1f) draws the panel above its siblings.
    Column(
        Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .clickable {  }
            // Measured height is handed on to the affiliate and language sheets
            .onSizeChanged {
                // For example, a panel of 1080 x 1500 px at density 2.625 becomes about 411.4 x
                // 571.4 dp.
                sizeInDp = DpSize(density.run { it.width.toDp() }, density.run {it.height.toDp()})
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // cornerRadius also serves as the spacing unit for row padding and icon gaps. Doubled, it
        // gives the 40 dp spacer and the logo height.
        val cornerRadius = 20.dp

        // Only the top corners are rounded, so the bottom edge stays square against the screen
        // edge.
        val profileShape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
        // background comes before navigationBarsPadding, so the white fill covers the inset area
        // while the content sits above the navigation bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, profileShape)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(top = cornerRadius)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With SpaceBetween, the leading Spacer pins the close image to the end of the
                // row. The Spacer has only a height, so it sets a minimum row height of 20 dp
                // without taking any width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = cornerRadius, end = cornerRadius, bottom = cornerRadius),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.height(cornerRadius))
                    // Closing only hides the settings through setShowSettings(false), and unlike
                    // the menu rows it logs no analytics event.
                    Image(
                        painter = painterResource(id = R.drawable.dialog_x),
                        contentDescription = "Close Settings",
                        modifier = Modifier
                            .clickable { state.setShowSettings(false) }
                    )
                }

                // The same thin, faint divider style separates every row.
                val dividerHeight = 0.5.dp
                val dividerColor = Color.LightGray.copy(alpha=0.3f)

                Divider(
                    thickness = dividerHeight,
                    color = dividerColor
                )

                // Each row follows the same order: track the tap (the safe call skips this when
                // mixpanel is null), then call the state action.
                SettingsRow(R.drawable.settings_email, stringResource(R.string.settings_button_contact), {
                    state.mixpanel?.track("Tap: Settings - Contact Us")
                    state.contactUs(context)
                }, isFirst = true)

                Divider(
                    thickness = dividerHeight,
                    color = dividerColor
                )

                SettingsRow(R.drawable.share, stringResource(R.string.settings_button_share), {
                    state.mixpanel?.track("Tap: Settings - Share Us")
                    state.inviteFriends(context)
                })

                Divider(
                    thickness = dividerHeight,
                    color = dividerColor
                )

                // The == true check hides this row and its divider both when affiliateConfig is
                // null and when enabled is false.
                if (affiliateConfig?.enabled == true) {
                    SettingsRow(R.drawable.money, stringResource(R.string.settings_button_earn), {
                        state.mixpanel?.track("Tap: Settings - Earn Cash")
                        // toInt() truncates the measured height, so 571.43 dp becomes 571. A tap
                        // before the first measurement would pass 0.
                        state.setShowAffiliateView(true, sizeInDp.height.value.toInt())
                    })

                    Divider(
                        thickness = dividerHeight,
                        color = dividerColor
                    )
                }

                SettingsRow(R.drawable.flag_us_uk, stringResource(R.string.settings_button_language), {
                    state.mixpanel?.track("Tap: Settings - Language")
                    // The language sheet receives the same truncated panel height as the affiliate
                    // sheet.
                    state.setShowLanguageSettings(true, sizeInDp.height.value.toInt())
                })

                Divider(
                    thickness = dividerHeight,
                    color = dividerColor
                )

                // Settings are hidden first, and then the paywall is requested, so the two calls
                // reach the state in that order.
                SettingsRow(R.drawable.diamond, stringResource(R.string.settings_button_upgrade_to_premium_v2), {
                    state.mixpanel?.track("Tap: Settings - Get Credits")
                    state.setShowSettings(false)
                    state.setShowPaywall(true)
                })

                Divider(
                    thickness = dividerHeight,
                    color = dividerColor
                )

                // This leaves a 40 dp gap (cornerRadius * 2) between the last divider and the
                // logo.
                Spacer(modifier = Modifier.height(cornerRadius * 2))

                // The logo fills the width but is limited to 40 dp of height, with a further 30 dp
                // of top padding.
                Image(
                    painter = painterResource(id = R.drawable.rizz_logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp)
                        .height(cornerRadius * 2)
                )

                // spacedBy with CenterHorizontally centres the icons as a group with 20 dp gaps. A
                // null handle adds neither an icon nor a gap.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 15.dp),
                    horizontalArrangement = Arrangement.spacedBy(cornerRadius, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The click reads socialHandles.instagram again instead of using it. It parses
                    // the string into a Uri and starts an ACTION_VIEW activity through
                    // ContextCompat with no options bundle. The other three icons repeat this
                    // pattern with their own handles.
                    socialHandles.instagram?.let {
                        Image(
                            painter = painterResource(id = R.drawable.instagram),
                            contentDescription = "logo",
                            modifier = Modifier.height(25.dp)
                                .clickable { val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialHandles.instagram))
                                    ContextCompat.startActivity(context, intent, null) }
                        )
                    }

                    socialHandles.tiktok?.let {
                        Image(
                            painter = painterResource(id = R.drawable.tiktok),
                            contentDescription = "logo",
                            modifier = Modifier.height(25.dp)
                                .clickable { val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialHandles.tiktok))
                                    ContextCompat.startActivity(context, intent, null) }
                        )
                    }

                    socialHandles.twitter?.let {
                        Image(
                            painter = painterResource(id = R.drawable.twitter),
                            contentDescription = "logo",
                            modifier = Modifier.height(25.dp)
                                .clickable { val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialHandles.twitter))
                                    ContextCompat.startActivity(context, intent, null) }
                        )
                    }

                    socialHandles.discord?.let {
                        Image(
                            painter = painterResource(id = R.drawable.discord),
                            contentDescription = "logo",
                            modifier = Modifier.height(25.dp)
                                .clickable { val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialHandles.discord))
                                    ContextCompat.startActivity(context, intent, null) }
                        )
                    }
                }

                // This row holds the legal links, centred with 10 dp gaps and separated by dot
                // characters.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp, bottom = 5.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                ) {
                    // The AnnotatedString wraps a plain string, and onClick ignores the character
                    // offset it receives, so the whole label acts as one link. openURL is given
                    // the context, the parsed Uri and a colour resource id.
                    ClickableText(
                        text = AnnotatedString(stringResource(R.string.terms_link)),
                        style = TextStyle(
                            color = colorResource(R.color.blue_gray),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        onClick = {
                            val url = Uri.parse("https://company.example/terms")
                            openURL(context, url, R.color.sunflower_gray_50)
                        }
                    )
                    // The separator uses the same colour, size and weight as the links, so the row
                    // reads as one line of text.
                    Text(
                        text = "·",
                        color = colorResource(R.color.blue_gray),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    ClickableText(
                        text = AnnotatedString(stringResource(R.string.privacy_link)),
                        style = TextStyle(
                            color = colorResource(R.color.blue_gray),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        onClick = {
                            val url = Uri.parse("https://company.example/privacy")
                            openURL(context, url, R.color.sunflower_gray_50)
                        }
                    )
                    Text(
                        text = "·",
                        color = colorResource(R.color.blue_gray),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // This link only logs the tap and asks the state to show the deletion dialog.
                    // It does not touch any data itself.
                    ClickableText(
                        text = AnnotatedString(stringResource(R.string.settings_delete_data_button)),
                        style = TextStyle(
                            color = colorResource(R.color.blue_gray),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        onClick = {
                            state.mixpanel?.track("Tap: Settings - Delete Data")
                            state.showDataDeletionDialog()
                        }
                    )
                }
            }
        }
    }
}

/**
 * image is a drawable resource id and label is already-resolved text. onClick runs when any part
 * of the padded row is tapped.
 */
@Composable
private fun SettingsRow(image: Int, label: String, onClick: () -> Unit, isFirst: Boolean = false) {
    Column(
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val margin = 20.dp

        // clickable comes before padding, so the touch target and ripple include the 20 dp margin
        // on every side.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .padding(start = margin, top = margin, end = margin, bottom = margin),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The fixed 50 dp column keeps every label starting at the same x position, whatever
            // the icon's width.
            Column(
                modifier = Modifier.width(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // The icon is 30 dp tall, and its 20 dp end padding sits inside that box, which
                // leaves a gap before the label.
                Image(
                    painter = painterResource(id = image),
                    contentDescription = "thumbnail",
                    modifier = Modifier.height(30.dp)
                        .padding(end = margin)
                )
            }
            // A 3 dp top padding and a 30 sp line height roughly line up a one-line label with the
            // 30 dp icon. TextAlign.Center only centres lines within the text's own width.
            Text(
                text = label,
                modifier = Modifier.padding(top = 3.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp
            )
        }
    }
}
