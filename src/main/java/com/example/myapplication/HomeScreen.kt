/*
 * Draws the main list screen: a lazy list of swipeable cards from the view model's filteredAnime,
 * with glass controls floating over it. The controls are a scroll-to-top button and a bottom bar,
 * plus the sheet and dialogs those controls lead to. Screen-local flags for the category sheet,
 * the search field and a pending favourite or delete live in remembered states. These states are
 * handed to the child pieces as holders. Below the Box, each flag or pending entry decides whether
 * its sheet or dialog shows, and confirming calls into AnimeViewModel, whose new list recomposes
 * the cards. The helpers after it build the top bar, card, glass surface, bottom navigation and
 * swipe background.
 */
package com.example.myapplication

import android.graphics.BitmapFactory
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    nav: NavController,
    vm: AnimeViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    val s = UiStrings
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // One HazeState links the list, marked as the blur source, with every glass card that draws
    // the blurred content behind it.
    val hazeState = remember { HazeState() }
    val listState = rememberLazyListState()
    val showCategorySheetState = remember { mutableStateOf(false) }
    val isSearchVisibleState = remember { mutableStateOf(false) }
    // A non-null value is the entry whose swipe waits for confirmation; its dialog below shows
    // while it is set and clears it on close.
    val animeToFavoriteState = remember { mutableStateOf<Anime?>(null) }
    val animeToDeleteState = remember { mutableStateOf<Anime?>(null) }
    Box(Modifier.fillMaxSize()) {
        // PaddingValues runs start, top, end, bottom: 16, 48, 16 and 120 dp, leaving room at the
        // bottom for the overlaid controls.
        LazyColumn(Modifier.fillMaxSize().hazeSource(hazeState), listState, PaddingValues(16.dp, 48.dp, 16.dp, 120.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // (this) passes the LazyItemScope to what WorkspaceTopBarItem returns.
            item { WorkspaceTopBarItem(vm)(this) }
            if (isSearchVisibleState.value) item {
                // The typed text is local to this item and starts empty each time the field enters
                // composition; the list itself filters by the view model's query, not by this
                // text.
                val searchText = remember { mutableStateOf("") }
                TextField(
                    searchText.value,
                    { searchText.value = it },
                    Modifier.fillMaxWidth(),
                    placeholder = { Text(s.search) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { KeyboardDoneAction(view, vm, focusManager, keyboardController!!, searchText)() })
                )
            }
            // Keying by id keeps each card's swipe state with its entry when the list is filtered
            // or an entry is deleted.
            items(vm.filteredAnime, key = { it.id }) { anime ->
                val dismissState = rememberSwipeToDismissBoxState(
                    confirmValueChange = SwipeDismissValueHandler(view, anime, animeToFavoriteState, animeToDeleteState),
                    positionalThreshold = SwipeHalfOffset
                )
                SwipeToDismissBox(dismissState, { SwipeBackgroundContent(dismissState)(this) }) {
                    AnimeSwipeCardContent(anime, vm, sharedTransitionScope, animatedVisibilityScope, nav, view)(this)
                }
            }
        }
        // Item 0 is the top bar, so the button appears once it has scrolled out of view and
        // firstVisibleItemIndex is 1 or more.
        AnimatedVisibility(listState.firstVisibleItemIndex > 0, Modifier.align(Alignment.BottomEnd).padding(24.dp, 104.dp)) {
            HapticCircleButtonContent(view, scope, listState, hazeState)(this)
        }
        // The bottom bar hides while the details dialog is open.
        AnimatedVisibility(vm.selectedAnime == null, Modifier.align(Alignment.BottomCenter).padding(24.dp)) {
            GlassBottomNavigationContent(
                hazeState, nav, vm, sharedTransitionScope, animatedVisibilityScope, view,
                focusManager, keyboardController, showCategorySheetState, isSearchVisibleState
            )(this)
        }
    }
    // null at the head of the list stands for All, and picking it clears the category filter.
    if (showCategorySheetState.value) ModalBottomSheet({ showCategorySheetState.value = false }) {
        (listOf(null) + s.animeCategories).forEach { category ->
            Text(
                category ?: s.all,
                Modifier.fillMaxWidth().clickable {
                    vm.selectedCategory = category
                    showCategorySheetState.value = false
                }.padding(24.dp, 16.dp)
            )
        }
    }
    // While selectedAnime is set, the dialog lists episodes, rating out of 5, category and
    // comma-joined tags; both dismissing and Close clear it.
    vm.selectedAnime?.let { anime ->
        AlertDialog(
            onDismissRequest = { vm.selectedAnime = null },
            confirmButton = { TextButton({ vm.selectedAnime = null }) { Text(s.close) } },
            title = { Text(anime.title) },
            text = { Text("${s.episodes}: ${anime.episodes}\n${s.rating}: ${anime.rating}/5\n${anime.category}\n${anime.tags.joinToString()}") }
        )
    }
    // toggleFavorite matches by id and flips the stored entry's flag, so a stale snapshot here
    // still flips the current value.
    animeToFavoriteState.value?.let { anime ->
        SpringBottomDialog(anime.title, s.favoriteQuestion, { vm.toggleFavorite(anime) }, { animeToFavoriteState.value = null })
    }
    // deleteAnime removes every entry with this id.
    animeToDeleteState.value?.let { anime ->
        SpringBottomDialog(anime.title, s.deleteQuestion, { vm.deleteAnime(anime) }, { animeToDeleteState.value = null })
    }
}

/** Asks to confirm a swipe's action; both buttons close it through onDismiss. */
@Composable
fun SpringBottomDialog(title: String, question: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({ onConfirm(); onDismiss() }) { SpringBottomDialogConfirmButtonText(UiStrings.confirm)(this) }
        },
        dismissButton = { TextButton(onDismiss) { SpringBottomDialogCancelButtonText(UiStrings.cancel)(this) } },
        title = { Text(title) },
        text = { Text(question) }
    )
}

/**
 * The Done step runs in order: a light haptic, then the field's text becomes the query that
 * filteredAnime reads, then the keyboard hides and focus leaves the field.
 */
fun onKeyboardDone(
    view: View,
    viewModel: AnimeViewModel,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController,
    state: MutableState<String>
) {
    performHaptic(view, "light")
    viewModel.setSearchQuery(state.value)
    keyboardController.hide()
    focusManager.clearFocus()
}

@Composable
fun MalistWorkspaceTopBar(viewModel: AnimeViewModel) {
    Column(Modifier.padding(vertical = 8.dp)) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        // Shows the active category, or All while no category filter is set.
        Text(viewModel.selectedCategory ?: UiStrings.all, color = MaterialTheme.colorScheme.secondary)
    }
}

@Composable
fun OneUiAnimeCard(
    anime: Anime,
    viewModel: AnimeViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onEditClick: () -> Unit,
    onDetailsClick: () -> Unit
) {
    // The stored string is parsed back into a Uri, and only its path is decoded as a file, which
    // fits the file Uris keepImage returns. With no path, or a failed decode, poster is null and
    // the bundled drawable is drawn instead. remember(anime.image) decodes again only when the
    // image string changes.
    val poster = remember(anime.image) { android.net.Uri.parse(anime.image).path?.let(BitmapFactory::decodeFile)?.asImageBitmap() }
    // Tapping the card body opens details, while the edit button is its own click target.
    Card(onDetailsClick, Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(poster?.let { BitmapPainter(it) } ?: painterResource(R.drawable.img), null, Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)))
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(anime.title, fontWeight = FontWeight.Bold)
                // For 12 episodes and rating 3 this reads "12 episodes · ★★★"; rating 0 gives no
                // stars.
                Text("${anime.episodes} ${UiStrings.episodes.lowercase()} · ${"★".repeat(anime.rating)}", color = MaterialTheme.colorScheme.secondary)
            }
            // Favourite is the description the tests check the flag by.
            if (anime.isFavorite) Icon(Icons.Default.Favorite, "Favourite", tint = brandBlue)
            IconButton(onEditClick) { Icon(Icons.Default.Edit, "Edit") }
        }
    }
}

@Composable
fun SimpGlassCard(
    hazeState: HazeState,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(28.dp),
    content: @Composable BoxScope.() -> Unit
) {
    // The surface color at 70 percent alpha serves as both background and tint of the blur.
    val tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f)
    // HazeStyle here sets a 24 dp blur radius and a 0.1 noise factor, and clipping first keeps the
    // effect inside the shape.
    Box(modifier.clip(shape).hazeEffect(hazeState, HazeStyle(tint, HazeTint(tint), 24.dp, 0.1f)), Alignment.Center, content = content)
}

@Composable
fun GlassBottomNavigation(
    hazeState: HazeState,
    navController: NavController,
    viewModel: AnimeViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onNavigate: () -> Unit,
    onOpenWebSearch: () -> Unit,
    onOpenSearch: () -> Unit,
    isSearchActive: Boolean,
    modifier: Modifier = Modifier
) {
    Row(modifier, Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        SimpGlassCard(hazeState) {
            Row {
                IconButton(onNavigate) { Icon(Icons.AutoMirrored.Filled.List, "Categories") }
                // The same button closes search: its icon turns to Close while isSearchActive is
                // true.
                IconButton(onOpenSearch) { Icon(if (isSearchActive) Icons.Default.Close else Icons.Default.Search, "Search") }
                // Routes are plain strings, settings here and add_anime for the add card.
                IconButton({ navController.navigate("settings") }) { Icon(Icons.Default.Settings, "Settings") }
            }
        }
        SimpGlassCard(hazeState, Modifier.size(56.dp).clickable { navController.navigate("add_anime") }) {
            Icon(
                Icons.Default.Add,
                "Add",
                with(sharedTransitionScope) {
                    // The icon is a shared element under key fab_icon, so it can animate to a
                    // destination that uses the same key.
                    Modifier.sharedElement(rememberSharedContentState(key = "fab_icon"), animatedVisibilityScope = animatedVisibilityScope)
                },
                tint = brandBlue
            )
        }
    }
}

@Composable
fun SwipeBackground(dismissState: SwipeToDismissBoxState) {
    // dismissDirection follows the drag: a right swipe (StartToEnd) shows brandBlue, a left swipe
    // (EndToStart) its own fixed color, and no drag leaves the background transparent.
    val color = when (dismissState.dismissDirection) {
        SwipeToDismissBoxValue.StartToEnd -> brandBlue
        SwipeToDismissBoxValue.EndToStart -> Color(0xFFE5484D)
        else -> Color.Transparent
    }
    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp)).background(color))
}
