/*
 * Renders the sign-in button's label inside a row. While signing in, it shows a spinner and a wait
 * message. Otherwise it shows the Google logo and a one-line, auto-sized sign-in text.
 */
package com.dortevio.rizz.compose.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
 * Declared on RowScope, so callers must be inside row content such as a Button's.
 */
@Composable
fun RowScope.SignInButtonLabel(
    signingIn: Boolean?
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically) {
        // Only true shows the progress state; both false and null show the logo and sign-in text.
        if (signingIn == true) {
            // Padding follows size, so the indicator gets 33 dp of the 43 dp width and the
            // remaining 10 dp is a gap before the text.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(43.dp)
                    .padding(end = 10.dp)
                    .align(Alignment.CenterVertically)
            )

            Text(
                text = stringResource(id = R.string.please_wait),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )

        } else {

            // As with the spinner, padding follows size, so the 30 dp box leaves a 20 by 28 dp
            // logo area plus the gaps.
            Image(
                painter = painterResource(id = R.drawable.google_logo),
                contentDescription = "Google logo",
                Modifier
                    .size(30.dp)
                    .padding(end = 10.dp, bottom = 2.dp)
            )

            AutoSizeText(
                text = stringResource(id = R.string.sign_in_with_google_button),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}
