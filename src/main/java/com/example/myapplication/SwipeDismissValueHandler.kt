/*
 * Decides swipe-to-dismiss outcomes for one anime by storing it as the pending favorite or pending
 * deletion in shared state, each with its own haptic.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.MutableState

internal class SwipeDismissValueHandler(
    private val view: View,
    private val anime: Anime,
    private val animeToFavoriteState: MutableState<Anime?>,
    private val animeToDeleteState: MutableState<Anime?>
) : (SwipeToDismissBoxValue) -> Boolean {
    // Always rejects the dismiss so the row snaps back; only the state is updated
    override fun invoke(value: SwipeToDismissBoxValue): Boolean {
        when (value) {
            // A start-to-end swipe plays the success haptic and stores the anime as the favorite
            // candidate.
            SwipeToDismissBoxValue.StartToEnd -> {
                performHaptic(view, "success")
                animeToFavoriteState.value = anime
                return false
            }
            // An end-to-start swipe plays the warning haptic and stores the anime as the deletion
            // candidate; any other value, such as Settled, changes nothing.
            SwipeToDismissBoxValue.EndToStart -> {
                performHaptic(view, "warning")
                animeToDeleteState.value = anime
                return false
            }
            else -> return false
        }
    }
}
