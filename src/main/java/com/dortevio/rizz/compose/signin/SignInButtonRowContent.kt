/*
 * Draws the inside of the Google sign-in button: a progress spinner with a wait message while
 * signing in, and otherwise the Google logo with an auto-sized single-line label.
 */
package com.dortevio.rizz.compose.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.components.AutoSizeText

/**
 * The RowScope receiver means callers invoke it from inside a Row, such as a button's content.
 */
@Composable
fun RowScope.SignInButtonRowContent(signingIn: Boolean?) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Null behaves like false, so the logo and label show until signingIn is true.
        if (signingIn == true) {
            // Padding after size is taken out of the 43dp box, leaving 33dp of width for the
            // spinner and a 10dp gap before the text.
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .size(43.dp)
                        .padding(end = 10.dp)
                        .align(Alignment.CenterVertically),
            )
            Text(
                stringResource(id = R.string.please_wait),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else {
            // Same pattern: the 30dp box minus its padding leaves 20 by 28dp for the logo.
            Image(
                painter = painterResource(id = R.drawable.google_logo),
                contentDescription = "Google logo",
                modifier =
                    Modifier
                        .size(30.dp)
                        .padding(end = 10.dp, bottom = 2.dp),
            )

            AutoSizeText(
                stringResource(id = R.string.sign_in_with_google_button),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}
