/*
 * Root UI that builds one AnimeViewModel, loads its data once, and derives dark or light mode from
 * the model's theme setting. All three navigation destinations share that same model, so changes
 * made on one screen are seen by the others. Each screen also receives the shared-transition and
 * per-destination animation scopes.
 */
package com.example.myapplication

import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

internal val MainActivityContent: @Composable () -> Unit = {
    val animeViewModel: AnimeViewModel = viewModel()
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // Keyed on Unit, so these loads run when this content first enters composition rather than
        // on every recomposition.
        animeViewModel.loadAnime()
        animeViewModel.loadSettings()
        animeViewModel.initAppVersion(context)
    }
    val isSystemDark = isSystemInDarkTheme()
    val currentTheme = animeViewModel.currentTheme
    val useDarkTheme = when (currentTheme) {
        // SYSTEM defers to the device setting, so a phone in dark mode yields true here.
        AppTheme.SYSTEM -> isSystemDark
        AppTheme.DARK -> true
        AppTheme.LIGHT -> false
    }
    OneUiTheme(useDarkTheme) {
        val navController = rememberNavController()
        SharedTransitionLayout {
            NavHost(
                navController = navController,
                startDestination = "home"
            ) {
                composable("home") {
                    // this@SharedTransitionLayout is the shared transition scope, and this is the
                    // destination's own animated content scope.
                    HomeScreen(navController, animeViewModel, this@SharedTransitionLayout, this)
                }
                composable(
                    "add_anime?animeId={animeId}",
                    arguments = listOf(navArgument("animeId") { nullable = true })
                ) {
                    AddEditScreen(
                        navController,
                        animeViewModel,
                        it.arguments?.getString("animeId"),
                        this@SharedTransitionLayout,
                        this
                    )
                }
                composable("settings") {
                    SettingsScreen(navController, animeViewModel, this@SharedTransitionLayout, this)
                }
            }
        }
    }
}
