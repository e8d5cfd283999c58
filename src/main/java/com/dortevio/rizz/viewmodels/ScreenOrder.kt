/*
 * Gives three screens order numbers: ReviewScreen is 1 and NotificationScreen is 2, which differs
 * from their declaration ordinals.
 */
package com.dortevio.rizz.viewmodels

enum class ScreenOrder(val order: Int) {
    GenderScreen(0),
    NotificationScreen(2),
    ReviewScreen(1)
}
