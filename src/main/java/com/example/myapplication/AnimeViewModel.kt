/*
 * Holds the anime list, the theme and the search and category filters as Compose state. The list
 * and theme are persisted in one private SharedPreferences file. Every list change goes through
 * save, which swaps in a new list and rewrites the whole list as a JSON array of positional
 * arrays; loadAnime reads it back by the same positions. filteredAnime derives the visible entries
 * on each read. Posters picked from content providers are copied into app files before an entry is
 * stored.
 */
package com.example.myapplication

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import org.json.JSONArray
import java.io.File
import java.util.UUID

/** Every change is saved at once. With the SavedStateHandle, viewModel() hands in the current Application. */
class AnimeViewModel(app: Application, handle: SavedStateHandle) : AndroidViewModel(app) {
    private val prefs = app.getSharedPreferences("anime", Context.MODE_PRIVATE)

    /**
     * Replaced as a whole on each change, so Compose observes a new value.
     */
    var animeList by mutableStateOf(listOf<Anime>())
        private set
    var currentTheme by mutableStateOf(AppTheme.SYSTEM)
        private set
    var appVersion by mutableStateOf("")
        private set
    private var query by mutableStateOf("")

    // null shows every category; a null selectedAnime closes the details.
    var selectedCategory by mutableStateOf<String?>(null)
    var selectedAnime by mutableStateOf<Anime?>(null)

    /**
     * Recomputed on every read; with category Completed and query NARUTO, only Completed entries
     * whose title contains naruto in any letter case remain.
     */
    val filteredAnime: List<Anime>
        get() = animeList.filter {
            (selectedCategory == null || it.category == selectedCategory) && it.title.contains(query, ignoreCase = true)
        }

    fun loadAnime() {
        val array = JSONArray(prefs.getString("list", "[]"))
        animeList = List(array.length()) { i ->
            array.getJSONArray(i).run {
                val tags = getJSONArray(5)
                // Positions 0 to 7 must match the order save writes, so the layout has to change
                // in both places together.
                Anime(getString(0), getString(1), getInt(2), getInt(3), getString(4), List(tags.length()) { tags.getString(it) }, getString(6), getBoolean(7))
            }
        }
    }

    fun loadSettings() {
        // valueOf throws for a stored name that is not an AppTheme constant; the default covers a
        // missing key.
        currentTheme = AppTheme.valueOf(prefs.getString("theme", AppTheme.SYSTEM.name)!!)
    }

    fun initAppVersion(context: Context) {
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    fun setTheme(theme: AppTheme) {
        currentTheme = theme
        prefs.edit().putString("theme", theme.name).apply()
    }

    fun setSearchQuery(q: String) {
        query = q
    }

    fun loadAnimeDetails(anime: Anime) {
        selectedAnime = anime
    }

    fun addAnime(ctx: Context, title: String, episodes: Int, rating: Int, uri: Uri, tags: List<String>, category: String) {
        save(animeList + Anime(UUID.randomUUID().toString(), title, episodes, rating, keepImage(ctx, uri), tags, category))
    }

    fun updateAnime(ctx: Context, id: String, title: String, episodes: Int, rating: Int, uri: Uri, tags: List<String>, category: String) {
        val image = keepImage(ctx, uri)
        // Only the entry with this id changes; copy keeps its id and isFavorite.
        save(animeList.map { if (it.id == id) it.copy(title = title, episodes = episodes, rating = rating, image = image, tags = tags, category = category) else it })
    }

    fun toggleFavorite(anime: Anime) {
        save(animeList.map { if (it.id == anime.id) it.copy(isFavorite = !it.isFavorite) else it })
    }

    fun deleteAnime(anime: Anime) {
        save(animeList.filter { it.id != anime.id })
    }

    /** A picked content Uri is copied into the app's files, so it stays readable after a restart. */
    private fun keepImage(ctx: Context, uri: Uri): String {
        // An empty Uri and file Uris are returned unchanged, so an already copied poster is not
        // copied again on each edit.
        if (uri == Uri.EMPTY || uri.scheme == "file") return uri.toString()
        val file = File(ctx.filesDir, "poster_${UUID.randomUUID()}")
        // If the resolver returns null, no bytes are written, yet the file Uri is still returned.
        ctx.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.toUri().toString()
    }

    private fun save(list: List<Anime>) {
        animeList = list
        // Each entry is stored as [id, title, episodes, rating, image, tags, category, isFavorite].
        val array = JSONArray(list.map { JSONArray(listOf(it.id, it.title, it.episodes, it.rating, it.image, JSONArray(it.tags), it.category, it.isFavorite)) })
        // apply writes in the background; animeList is already updated by the time it returns.
        prefs.edit().putString("list", array.toString()).apply()
    }
}
