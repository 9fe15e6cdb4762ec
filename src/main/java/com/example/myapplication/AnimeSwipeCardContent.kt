/*
 * Adapts one anime into row content that draws OneUiAnimeCard, passing the anime, view model and
 * both shared-transition scopes straight through; the RowScope receiver goes unused.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

internal class AnimeSwipeCardContent(
    private val anime: Anime,
    private val vm: AnimeViewModel,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val nav: NavController,
    private val view: View
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Each callback is remembered against the values it captures, so it is rebuilt only when
        // those change; details plays a light haptic before asking the view model to load details.
        OneUiAnimeCard(
            anime = anime,
            viewModel = vm,
            sharedTransitionScope = sharedTransitionScope,
            animatedVisibilityScope = animatedVisibilityScope,
            onEditClick = remember(nav, anime) { { nav.navigate("add_anime?animeId=${anime.id}") } },
            onDetailsClick = remember(view, vm, anime) { { performHaptic(view, "light"); vm.loadAnimeDetails(anime) } }
        )
    }
}
