/*
 * Names the two credit modes, SCREENSHOT and REPLIES, as enum constants.
 */
package com.dortevio.rizz.data.response

enum class CreditModeEnum {
    SCREENSHOT,
    REPLIES
}
