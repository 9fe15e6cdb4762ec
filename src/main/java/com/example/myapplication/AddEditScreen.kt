/*
 * Builds one form for adding a new entry or editing the entry whose id matches animeId. Every
 * field is held in remembered Compose state, seeded from that entry. A snapshot of the six field
 * values, taken on first composition, is compared with the live values to derive hasChanges.
 * AddEditScreenSaveHandler in the top row receives hasChanges along with the field holders. The
 * photo picker writes its result into the Uri state, genre chips add or remove tags, and category
 * chips keep a single choice.
 */
package com.example.myapplication

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.navigation.NavController

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AddEditScreen(
    nav: NavController,
    vm: AnimeViewModel,
    animeId: String?,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    val s = UiStrings
    val ctx = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // With an id the fields start from that entry, else empty with the first category.
    val anime = remember(animeId) { vm.animeList.find { it.id == animeId } }
    val title = remember { mutableStateOf(anime?.title.orEmpty()) }
    val ep = remember { mutableStateOf(anime?.episodes?.toString().orEmpty()) }
    // 0 means no star is lit; the star row below only ever sets values 1 to 5.
    val rate = remember { mutableIntStateOf(anime?.rating ?: 0) }
    val uri = remember { mutableStateOf(anime?.image?.toUri() ?: Uri.EMPTY) }
    val selectedTags = remember { mutableStateOf(anime?.tags.orEmpty()) }
    val activeCategory = remember { mutableStateOf(anime?.category ?: s.animeCategories.first()) }
    // A lambda rather than a value, so each call reads the current states; the element order must
    // stay the same between start and later calls for the comparison to mean anything.
    val fields = { listOf(title.value, ep.value, rate.intValue, uri.value, selectedTags.value, activeCategory.value) }
    // Captured once, so it keeps the values the form opened with.
    val start = remember { fields() }
    // derivedStateOf reruns fields() whenever a state it read changes, and list equality is
    // element by element: moving the rating from 3 to 4 makes hasChanges true, and moving it back
    // to 3 makes it false again.
    val hasChanges = remember { derivedStateOf { fields() != start } }
    // A null result means the picker closed without a choice, which leaves the current Uri as it
    // is.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { it?.let { picked -> uri.value = picked } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp, 40.dp), Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            IconButton({ nav.popBackStack() }) {
                AddEditScreenBackIcon(animeId, sharedTransitionScope, animatedVisibilityScope, MaterialTheme.colorScheme.onSurface)()
            }
            // The field states go in as MutableState holders, not as their values.
            AddEditScreenSaveHandler(view, scope, animeId, vm, ctx, nav, s, hasChanges, title, ep, rate, uri, selectedTags, activeCategory)()
        }
        OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth(), label = { Text(s.title) }, singleLine = true)
        OutlinedTextField(ep.value, { ep.value = it }, Modifier.fillMaxWidth(), label = { Text(s.episodes) }, singleLine = true)
        Row {
            (1..5).forEach { star ->
                IconButton({ rate.intValue = star }) {
                    // With rating 3, stars 1 to 3 draw filled and stars 4 and 5 outlined; the star
                    // number is also the content description the tests click by.
                    Icon(if (star <= rate.intValue) Icons.Filled.Star else Icons.Outlined.StarOutline, "$star", tint = brandBlue)
                }
            }
        }
        Button({ picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) { Text(s.pickImage) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            s.genres.forEach { tag ->
                val selected = tag in selectedTags.value
                // selected is read at composition, so tapping a selected chip removes its tag and
                // tapping an unselected one appends it, keeping tags in the order they were
                // chosen.
                FilterChip(selected, { selectedTags.value = if (selected) selectedTags.value - tag else selectedTags.value + tag }, { Text(tag) })
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            s.animeCategories.forEach { category ->
                FilterChip(category == activeCategory.value, { activeCategory.value = category }, { Text(category) })
            }
        }
    }
}

@Composable
fun AnimatedSaveFab(visible: Boolean, onClick: () -> Unit) {
    // onClick can only be reached while visible is true; Save is the content description the tests
    // find the button by.
    AnimatedVisibility(visible) {
        FloatingActionButton(onClick, containerColor = brandBlue, contentColor = Color.White) {
            Icon(Icons.Default.Check, "Save")
        }
    }
}
