/*
 * Shows the settings list's contact section as a collapsible card whose open flag lives in a
 * caller-owned MutableState that the card reads and flips.
 */
package com.example.myapplication

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SettingsScreenContactItem(private val strings: UiStrings, private val view: View, private val expandedContact: MutableState<Boolean>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {
            // Each toggle plays a light haptic on the given view before flipping the flag, and the
            // card body reuses the same strings and view.
            StatsCard(
                title = strings.contactTitle,
                icon = Icons.Outlined.Person,
                isExpanded = expandedContact.value,
                onToggle = {
                    performHaptic(view, "light")
                    expandedContact.value = !expandedContact.value
                },
                iconColor = brandBlue,
                bgColor = brandBlue.copy(alpha = 0.15f),
                content = { ContactCardContent(strings, view) }
            )
        }
    }

}
