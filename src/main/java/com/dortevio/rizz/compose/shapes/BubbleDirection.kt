/*
 * Two values that BubbleShape uses to pick which bottom corner carries the tail.
 */
package com.dortevio.rizz.compose.shapes

enum class BubbleDirection {
    Left,
    Right
}
