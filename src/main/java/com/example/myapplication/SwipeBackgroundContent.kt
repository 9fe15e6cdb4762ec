/*
 * Adapts a swipe-to-dismiss state into row content that draws SwipeBackground for it, leaving the
 * RowScope receiver unused.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable

internal class SwipeBackgroundContent(private val dismissState: SwipeToDismissBoxState) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        SwipeBackground(dismissState = dismissState)
    }
}
