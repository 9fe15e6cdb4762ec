/*
 * Draws a small circular glass button that plays a light haptic and animates a lazy list back to
 * its top.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HapticCircleButtonContent(
    private val view: View,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val hazeState: HazeState
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // The card is a fixed 44 dp circle holding a 20 dp arrow icon. animateScrollToItem
        // suspends, so the click launches it in the supplied coroutine scope and returns at once,
        // while the haptic fires synchronously before the scroll begins. The click handler is
        // remembered against view, scope and list state.
        SimpGlassCard(
            hazeState = hazeState,
            modifier = Modifier
                .size(44.dp)
                // Scrolls the list back to the first item
                .clickable(onClick = remember(view, scope, listState) { { performHaptic(view, "light"); scope.launch { listState.animateScrollToItem(0) } } }),
            shape = CircleShape
        ) { Icon(Icons.Rounded.KeyboardArrowUp, "Top", Modifier.size(20.dp)) }
    }
}
