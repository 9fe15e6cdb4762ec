/*
 * Builds the settings screen as a lazy list of rows: a back row, one chip per AppTheme, a
 * collapsible stats card, a contact item and the app version. Theme chips call setTheme, which
 * also stores the choice, and the stats are recomputed from the view model's list on each
 * composition. StatsCard is the collapsible card shell, and ContactCardContent draws link rows
 * that open or copy their link. animatedCopyButtonEffect resets a copied flag after a pause.
 */
package com.example.myapplication

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Composable
fun SettingsScreen(
    nav: NavController,
    vm: AnimeViewModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    val s = UiStrings
    val view = LocalView.current
    // Stats start open and contacts start closed.
    val expandedStats = remember { mutableStateOf(true) }
    val expandedContact = remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp, 40.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton({ nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                Text(s.settings, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppTheme.entries.forEach { theme ->
                    FilterChip(vm.currentTheme == theme, { vm.setTheme(theme) }, { Text(s.themeNames[theme.ordinal]) })
                }
            }
        }
        item {
            // The icon circle uses brandBlue at 15 percent alpha behind an icon in full brandBlue.
            StatsCard(s.watchStats, Icons.Outlined.BarChart, expandedStats.value, { expandedStats.value = !expandedStats.value }, brandBlue, brandBlue.copy(alpha = 0.15f)) {
                Text("${s.animeCount}: ${vm.animeList.size}")
                Text(s.totalEpisodes)
                // sumOf adds every episode count; entries with 12 and 25 episodes pass 37.
                WatchStatsTotalEpisodesText(vm.animeList.sumOf { it.episodes }, brandBlue)()
            }
        }
        item { SettingsScreenContactItem(s, view, expandedContact)(this) }
        // appVersion stays empty until initAppVersion has been called.
        item { Text("${s.version} ${vm.appVersion}", color = MaterialTheme.colorScheme.secondary) }
    }
}

@Composable
fun StatsCard(
    title: String,
    icon: ImageVector,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    iconColor: Color,
    bgColor: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(Modifier.fillMaxWidth(), RoundedCornerShape(24.dp)) {
        // clickable comes before padding, so the padded area of the header also toggles the card.
        Row(Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).background(bgColor, CircleShape), Alignment.Center) { Icon(icon, null, tint = iconColor) }
            Text(title, Modifier.weight(1f).padding(horizontal = 12.dp), fontWeight = FontWeight.Bold)
            // The up arrow points down while collapsed.
            Box(Modifier.rotate(if (isExpanded) 0f else 180f), content = MainActivityUpIcon)
        }
        // The body is only composed while expanded, after its exit animation ends.
        AnimatedVisibility(isExpanded) { Column(Modifier.padding(16.dp, 0.dp, 16.dp, 16.dp), content = content) }
    }
}

@Composable
fun ContactCardContent(strings: UiStrings, view: View) {
    val ctx = LocalContext.current
    // Each row pairs a drawable, a display name and a link; the name also labels the clip and the
    // copy button.
    listOf(Triple(R.drawable.gh, "GitHub", "https://github.com"), Triple(R.drawable.tg, "Telegram", "https://t.me")).forEach { (icon, name, link) ->
        val isCopied = remember { mutableStateOf(false) }
        Row(
            Modifier.fillMaxWidth().clickable {
                performHaptic(view, "light")
                // ACTION_VIEW with the link's Uri lets the system choose an app to open it.
                ctx.startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
            }.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painterResource(icon), null, Modifier.size(32.dp))
            Text(name, Modifier.weight(1f).padding(horizontal = 12.dp))
            IconButton(
                {
                    performHaptic(view, "success")
                    // The clip's label is the row name and its text is the link.
                    ctx.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(name, link))
                    isCopied.value = true
                },
                Modifier.semantics { contentDescription = "Copy $name" }
            ) { AnimatedContent(isCopied.value, label = "copy") { AnimatedCopyButtonContent(isCopied)(this, it) } }
        }
    }
}

/** Shows the check mark for 2 s, then turns isCopied back. */
fun animatedCopyButtonEffect(isCopied: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    delay(2000)
    isCopied.value = false
}
