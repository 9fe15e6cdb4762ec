/*
 * Shows the save button only while hasChanges is true. A tap plays a success haptic, then either
 * starts a save in the given coroutine scope or, if the title is empty, shows a toast asking for
 * one. The save itself is done by a new AddEditScreenSaveTask built from the same state holders,
 * so it reads their values when it runs, not when the tap happened.
 */
package com.example.myapplication

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddEditScreenSaveHandler(
    private val view: View,
    private val scope: CoroutineScope,
    private val id: String?,
    private val vm: AnimeViewModel,
    private val ctx: Context,
    private val nav: NavController,
    private val strings: UiStrings,
    private val hasChanges: State<Boolean>,
    private val title: MutableState<String>,
    private val ep: MutableState<String>,
    private val rate: MutableIntState,
    private val uri: MutableState<Uri>,
    private val selectedTags: MutableState<List<String>>,
    private val activeCategory: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Kept with remember, so it survives recomposition but starts false whenever this
        // composable first enters composition.
        val saving = remember { mutableStateOf(false) }
        // The haptic fires on every tap, including one that only ends in the toast.
        AnimatedSaveFab(
            visible = hasChanges.value,
            onClick = {
                performHaptic(view, "success")
                if (title.value.isNotEmpty()) {
                    // A tap while a save is running is ignored.
                    if (saving.value) return@AnimatedSaveFab
                    // Set before launching, so a second tap that comes before the coroutine starts
                    // is already rejected.
                    saving.value = true
                    // The task runs in the caller's scope, so cancelling that scope also cancels a
                    // save that is still pending.
                    scope.launch {
                        AddEditScreenSaveTask(
                            id,
                            vm,
                            ctx,
                            nav,
                            title,
                            ep,
                            rate,
                            uri,
                            selectedTags,
                            activeCategory
                        ).run()
                    }
                } else Toast.makeText(ctx, strings.enterTitleToast, Toast.LENGTH_SHORT).show()
            }
        )
    }
}
