package com.dortevio.rizz.utilities

import android.content.Context
import android.text.format.DateUtils

fun longToPrettyDate(time: Long, context: Context): String =
    DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)

@JvmName("longToPrettyDateExt")
fun Long.longToPrettyDate(context: Context): String = longToPrettyDate(this, context)
