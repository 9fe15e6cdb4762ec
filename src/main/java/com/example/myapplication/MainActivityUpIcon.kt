/*
 * Upward-arrow icon tinted with the theme's onSurface colour, typed as a BoxScope extension so it
 * can only be placed inside a Box.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val MainActivityUpIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.KeyboardArrowUp,
        contentDescription = "Up",
        tint = MaterialTheme.colorScheme.onSurface
    )
}
