/*
 * Draws the add/edit screen's back-arrow icon in the given text color. Only when no id is given
 * does the icon join a shared-element transition under the key "fab_icon", so it can animate with
 * any element using that key across the visibility scope.
 */
package com.example.myapplication

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class AddEditScreenBackIcon(
    private val id: String?,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val textColor: Color
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            modifier = if (id == null) {
                // With an id present, the branch below gives a plain Modifier and the icon takes
                // part in no shared transition.
                with(sharedTransitionScope) {
                    Modifier.sharedElement(
                        rememberSharedContentState(key = "fab_icon"),
                        animatedVisibilityScope = animatedVisibilityScope
                    )
                }
            } else Modifier,
            tint = textColor
        )
    }
}
