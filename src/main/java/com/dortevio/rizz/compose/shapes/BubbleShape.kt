/*
 * Builds a Compose speech-bubble Shape: a rectangle with rounded corners of radius r, where one
 * bottom corner becomes a small pointed tail. BubbleDirection picks which corner gets the tail.
 * Left puts it at bottom-left and Right at bottom-right, and the two branches mirror each other
 * across the width. Each corner and the tail are quadratic curves whose control point sits on the
 * rectangle corner.
 */
package com.dortevio.rizz.compose.shapes

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.sqrt

@Composable
fun BubbleShape(bubbleDirection: BubbleDirection): Shape {
    // The radius is converted with the composition's LocalDensity, so createOutline's density
    // parameter is not used.
    val r = with(LocalDensity.current) {
        20.dp.toPx()
    }
    // Offset of the tail tip, used for both axes
    val tailOff = (r * (sqrt(2.0) - 1) / sqrt(2.0)).toFloat()
    // The anonymous Shape captures r, tailOff and bubbleDirection. A new object is built on each
    // call.
    return object : Shape {
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            val origin = Offset(0f, 0f)

            val path = Path()
            when (bubbleDirection) {
                BubbleDirection.Left -> {
                    // The path starts r above the bottom on the left edge and runs clockwise: up,
                    // across the top, down the right side, then back along the bottom.
                    path.moveTo(0f, size.height - r)
                    path.lineTo(0f, r)

                    // Using the corner itself as the control point turns each right angle into a
                    // rounded corner of radius r. If width or height is under 2r, the straight
                    // segments run backwards and the corners overlap.
                    path.quadraticBezierTo(0f, 0f, r, 0f)
                    path.lineTo(size.width - r, 0f)
                    path.quadraticBezierTo(
                        size.width, 0f,
                        size.width, r
                    )

                    path.lineTo(size.width, size.height - r)

                    path.quadraticBezierTo(
                        size.width, size.height,
                        size.width - r, size.height
                    )
                    path.lineTo(r, size.height)

                    // tail
                    path.quadraticBezierTo(
                        0f, size.height,
                        tailOff, size.height - tailOff
                    )

                    // This curve ends tailOff beyond the left edge, which makes the tip stick out
                    // past the shape's bounds.
                    path.quadraticBezierTo(
                        tailOff, size.height,
                        0f - tailOff, size.height
                    )
                    // The last curve returns to the starting point (0, height − r), so the outline
                    // ends where it began.
                    path.quadraticBezierTo(0f, size.height, 0f, size.height - r)
                }

                BubbleDirection.Right -> {
                    // This branch mirrors the Left branch horizontally by replacing each x with
                    // width − x.
                    path.moveTo(size.width, size.height - r)
                    path.lineTo(size.width, r)

                    path.quadraticBezierTo(size.width, 0f, size.width - r, 0f)
                    path.lineTo(r, 0f)
                    path.quadraticBezierTo(
                        0f, 0f,
                        0f, r
                    )

                    path.lineTo(0f, size.height - r)


                    path.quadraticBezierTo(
                        0f, size.height,
                        r, size.height
                    )
                    path.lineTo(size.width - r, size.height)

                    // tail
                    path.quadraticBezierTo(
                        size.width, size.height,
                        size.width - tailOff, size.height  - tailOff
                    )

                    // The tip lands at width + tailOff, outside the right edge.
                    path.quadraticBezierTo(
                        size.width - tailOff, size.height,
                        size.width + tailOff, size.height
                    )
                    path.quadraticBezierTo(
                        size.width, size.height,
                        size.width, size.height - r
                    )
                }
            }

            // The path combines curves and lines, so it is wrapped as a generic outline.
            return Outline.Generic(path)
        }
    }
}
