/*
 * Three directions for pickup generation: forward, back, or staying on the current one.
 */
package com.dortevio.rizz.data.model

enum class GeneratePickupDirection {
    FORWARD,
    BACK,
    CURRENT
}
