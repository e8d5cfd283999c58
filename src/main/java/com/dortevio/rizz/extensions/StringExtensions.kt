package com.dortevio.rizz.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Reads an ISO 8601 UTC time such as "2024-05-01T12:00:00.000Z"; null when it cannot be read.
fun String.toUTCDate(): Date? = runCatching {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)
}.getOrNull()
