/*
 * Shows a total episode count as a bold headlineSmall number in a color the caller chooses.
 */
package com.example.myapplication

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class WatchStatsTotalEpisodesText(private val totalEpisodes: Int, private val textColor: Color) {
    @Composable
    operator fun invoke() {
        // The Int is printed with toString, so no grouping separators appear; for example, 1200
        // shows as "1200".
        Text(text = totalEpisodes.toString(), color = textColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    }
}
