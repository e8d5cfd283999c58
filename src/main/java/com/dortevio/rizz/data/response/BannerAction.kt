/*
 * Enumerates banner actions; Gson matches JSON strings against these lowercase constant names.
 */
package com.dortevio.rizz.data.response

enum class BannerAction {
    link,
    affiliate,
    paywall;
}
