package com.dortevio.rizz.compose

// Used for scale transition animation
enum class ScaleTransitionDirection {
    OUTWARDS,
    INWARDS,
}
