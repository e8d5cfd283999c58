/*
 * Holds a private log tag, and JvmName fixes the file's generated class name as PickupModelKt.
 */
@file:JvmName("PickupModelKt")

package com.dortevio.rizz.data.model

private const val TAG = "PICKUP-MODEL"
