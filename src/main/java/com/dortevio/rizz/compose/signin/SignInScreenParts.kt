/*
 * Sign-in screen building blocks: a plain function that returns a text style and can be called
 * outside composition, and the composable logo banner.
 */
package com.dortevio.rizz.compose.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

/** Style of the small gray links under the sign-in button. */
fun smallTextStyle() = TextStyle(color = Color.Gray, fontSize = 12.sp)

/** The large logo heading the sign-in screen. */
@Composable
fun BrandedBannerPlaceholder() {
    // 45dp of padding above and below keeps the 200dp-wide logo clear of the content around it.
    Image(
        painter = painterResource(R.drawable.rizz_logo_large),
        contentDescription = "Rizz",
        modifier = Modifier.padding(vertical = 45.dp).width(200.dp)
    )
}
