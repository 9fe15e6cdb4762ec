/*
 * Anime is one stored list entry, and AppTheme holds the three theme choices that settings offers.
 */
package com.example.myapplication

data class Anime(
    val id: String,
    val title: String,
    val episodes: Int,
    val rating: Int,
    val image: String,
    val tags: List<String>,
    val category: String,
    val isFavorite: Boolean = false
)

enum class AppTheme { SYSTEM, DARK, LIGHT }
