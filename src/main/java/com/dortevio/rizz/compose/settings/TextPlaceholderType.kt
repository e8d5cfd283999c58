/*
 * Maps each kind of text field placeholder to its string resource id.
 */
package com.dortevio.rizz.compose.settings

import com.dortevio.rizz.R

enum class TextPlaceholderType(val placeholder: Int) {
    Email(R.string.text_placeholder_email),
    Username(R.string.text_placeholder_username),
    Phone(R.string.text_placeholder_phone)
}
