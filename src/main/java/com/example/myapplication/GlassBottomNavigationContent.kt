/*
 * Builds the bottom bar shown inside an animated visibility block by rendering
 * GlassBottomNavigation and routing its events into two shared boolean states. Navigate sets the
 * category-sheet flag; search toggles the search flag, whose value is also passed back as
 * isSearchActive so the bar recomposes when it flips.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import dev.chrisbanes.haze.HazeState

internal class GlassBottomNavigationContent(
    private val hazeState: HazeState,
    private val nav: NavController,
    private val vm: AnimeViewModel,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val view: View,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val showCategorySheetState: MutableState<Boolean>,
    private val isSearchVisibleState: MutableState<Boolean>
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        GlassBottomNavigation(
            hazeState = hazeState,
            navController = nav,
            viewModel = vm,
            sharedTransitionScope = sharedTransitionScope,
            animatedVisibilityScope = animatedVisibilityScope,
            onNavigate = remember { { showCategorySheetState.value = true } },
            onOpenWebSearch = remember { { } },
            onOpenSearch = remember(view, vm, focusManager, keyboardController) { {
                performHaptic(view, "light")
                // The flag is flipped before it is tested, so the cleanup below runs only when
                // search was open and has just been closed.
                isSearchVisibleState.value = !isSearchVisibleState.value
                if (!isSearchVisibleState.value) {
                    // Closing search empties the query, drops focus and hides the keyboard; when
                    // the keyboard controller is null, hiding is simply skipped.
                    vm.setSearchQuery("")
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            } },
            isSearchActive = isSearchVisibleState.value,
            modifier = Modifier
        )
    }
}
