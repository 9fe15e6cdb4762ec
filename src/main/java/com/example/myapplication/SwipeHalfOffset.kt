/*
 * Halves a swipe's total distance, so 300f maps to 150f.
 */
package com.example.myapplication

internal object SwipeHalfOffset : (Float) -> Float {
    override fun invoke(totalDistance: Float): Float = totalDistance * 0.5f
}
