/*
 * Enumerates affiliate cashout methods: an Unknown entry plus four named payment services.
 */
package com.dortevio.rizz.data.model

enum class AffiliateCashoutMethod {
    Unknown,
    Paypal,
    CashApp,
    Venmo,
    Zelle,
}
