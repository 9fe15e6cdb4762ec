/*
 * Provides the shared look: brandBlue as the primary color of both the light and dark Material 3
 * schemes, with a full-size Surface wrapping the content. It also maps haptic type names to
 * platform feedback constants and holds the fixed English strings and lists that the screens read.
 */
package com.example.myapplication

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

val brandBlue = Color(0xFF3E8BFF)

@Composable
fun OneUiTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme(primary = brandBlue) else lightColorScheme(primary = brandBlue)
    ) { Surface(Modifier.fillMaxSize(), content = content) }
}

/** "light" for taps, "success" for confirmations, "warning" for destructive actions. */
fun performHaptic(view: View, type: String) {
    // Any type string other than success or warning falls back to CLOCK_TICK, the same as light.
    view.performHapticFeedback(
        when (type) {
            "success" -> HapticFeedbackConstants.CONFIRM
            "warning" -> HapticFeedbackConstants.REJECT
            else -> HapticFeedbackConstants.CLOCK_TICK
        }
    )
}

/** The English texts the screens show. */
object UiStrings {
    const val enterTitleToast = "Enter a title"
    const val contactTitle = "Contact"
    const val all = "All"
    const val search = "Search"
    const val settings = "Settings"
    const val favoriteQuestion = "Toggle favourite?"
    const val deleteQuestion = "Delete for good?"
    const val confirm = "Confirm"
    const val cancel = "Cancel"
    const val close = "Close"
    const val title = "Title"
    const val episodes = "Episodes"
    const val rating = "Rating"
    const val pickImage = "Pick poster"
    const val watchStats = "Watch stats"
    const val animeCount = "Anime"
    const val totalEpisodes = "Total episodes"
    const val version = "Version"
    /**
     * Indexed by AppTheme.ordinal, so the order must stay System, Dark, Light.
     */
    val themeNames = listOf("System", "Dark", "Light")
    val genres = listOf("Action", "Comedy", "Drama", "Fantasy", "Romance", "Sci-Fi")
    /**
     * The first category is the default for new entries.
     */
    val animeCategories = listOf("Watching", "Planned", "Completed", "Dropped")
}
