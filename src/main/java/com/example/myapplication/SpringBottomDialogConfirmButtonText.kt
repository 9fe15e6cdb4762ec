/*
 * Draws a bottom dialog's confirm label at 18 sp and bold weight.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class SpringBottomDialogConfirmButtonText(private val confirmText: String) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // No color is set, so the text takes the ambient content color, unlike the cancel label's
        // fixed onSurface.
        Text(text = confirmText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
