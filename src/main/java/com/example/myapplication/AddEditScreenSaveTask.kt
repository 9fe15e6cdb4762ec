/*
 * Saves the form after a fixed 600 ms pause and then leaves the screen. With an id it updates that
 * entry through the view model, and without one it adds a new entry. Both paths pass the same
 * current values and then pop the back stack.
 */
package com.example.myapplication

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.delay

class AddEditScreenSaveTask(
    private val id: String?,
    private val vm: AnimeViewModel,
    private val ctx: Context,
    private val nav: NavController,
    private val title: MutableState<String>,
    private val ep: MutableState<String>,
    private val rate: MutableIntState,
    private val uri: MutableState<Uri>,
    private val selectedTags: MutableState<List<String>>,
    private val activeCategory: MutableState<String>
) {
    suspend fun run() {
        delay(600)
        // Episode text that is not a whole number, such as "" or "12a", is saved as 0, while "12"
        // is saved as 12.
        val episode = ep.value.toIntOrNull() ?: 0
        if (id != null) {
            vm.updateAnime(
                ctx,
                id,
                title.value,
                episode,
                rate.value,
                uri.value,
                selectedTags.value,
                activeCategory.value
            )
        } else {
            vm.addAnime(
                ctx,
                title.value,
                episode,
                rate.value,
                uri.value,
                selectedTags.value,
                activeCategory.value
            )
        }
        // Called only after the add or update call has returned, because neither call is launched
        // separately here.
        nav.popBackStack()
    }
}
