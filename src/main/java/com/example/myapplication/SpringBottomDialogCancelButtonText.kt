/*
 * Draws the cancel label of a bottom dialog's button row at 18 sp and medium weight.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class SpringBottomDialogCancelButtonText(private val cancelText: String) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The color comes from the current MaterialTheme, so the label follows whichever color
        // scheme the enclosing theme provides.
        Text(text = cancelText, color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
}
