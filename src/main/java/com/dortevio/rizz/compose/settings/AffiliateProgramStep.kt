/*
 * Defines the affiliate sheet's three steps, which are navigated back in reverse order.
 */
package com.dortevio.rizz.compose.settings

enum class AffiliateProgramStep {
    Status, CashoutMethod, Cashout,
}
