package com.dortevio.rizz.extensions

import android.content.SharedPreferences

// Doubles are kept as their raw long bits.
fun SharedPreferences.getDouble(key: String, default: Double): Double =
    Double.fromBits(getLong(key, default.toRawBits()))

fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor =
    putLong(key, value.toRawBits())
