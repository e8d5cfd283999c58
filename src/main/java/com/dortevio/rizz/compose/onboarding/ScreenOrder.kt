/*
 * Gives each onboarding screen an explicit position, so ReviewScreen's order 1 comes before
 * NotificationScreen's 2 even though it is declared after it.
 */
package com.dortevio.rizz.compose.onboarding

enum class ScreenOrder(val order: Int) {
    GenderScreen(0),
    NotificationScreen(2),
    ReviewScreen(1)
}
