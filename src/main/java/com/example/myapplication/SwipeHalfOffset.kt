package com.example.myapplication

/**
 * Halves the input, e.g. 200f becomes 100f and -80f becomes -40f.
 */
internal object SwipeHalfOffset : (Float) -> Float {
    override fun invoke(p1: Float): Float = p1 * 0.5f
}
