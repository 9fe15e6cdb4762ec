/*
 * Wraps onKeyboardDone as a no-argument function object. It holds the view, view model, focus
 * manager, keyboard controller and text state, so it can be passed wherever a () -> Unit callback
 * is expected.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardDoneAction(
    private val view: View,
    private val viewModel: AnimeViewModel,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController,
    private val state: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        return onKeyboardDone(view, viewModel, focusManager, keyboardController, state)
    }
}
