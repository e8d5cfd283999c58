/*
 * True only if not suspended, the token is null or blank, and includeSubbed is set or the user
 * never subscribed while activeSubId is "none".
 */
package com.dortevio.rizz.utilities

fun requireAuth(suspend: Boolean?, includeSubbed: Boolean?, tokenString: String?, everSubbed: Boolean?): Boolean {

    return suspend != true && (tokenString == null || tokenString.isBlank()) && (
            includeSubbed == true ||
                    (everSubbed != true && activeSubId == "none")
            )

}
