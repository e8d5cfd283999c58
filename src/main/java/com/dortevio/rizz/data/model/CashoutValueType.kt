/*
 * Lowercase names for the kinds of cashout value: email, username and phone.
 */
package com.dortevio.rizz.data.model

enum class CashoutValueType {
    email,
    username,
    phone
}
