/*
 * Adapts the view model into a lazy-list item that renders MalistWorkspaceTopBar, leaving the item
 * scope unused.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class WorkspaceTopBarItem(private val vm: AnimeViewModel) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        MalistWorkspaceTopBar(viewModel = vm)
    }
}
