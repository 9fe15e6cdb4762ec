/*
 * Picks the icon shown by a copy button's animated content. A true target state shows a blue check
 * mark and starts animatedCopyButtonEffect with the isCopied state. A false target state shows a
 * copy icon in the theme's secondary color.
 */
package com.example.myapplication

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AnimatedCopyButtonContent(
    private val isCopied: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(contentScope: AnimatedContentScope, targetState: Boolean) {
        if (targetState) {
            // Keyed on Unit, the effect starts once each time the check branch enters composition
            // and is cancelled when that branch leaves.
            LaunchedEffect(Unit, animatedCopyButtonEffect(isCopied))
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = brandBlue
            )
        } else {
            Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    }
}
