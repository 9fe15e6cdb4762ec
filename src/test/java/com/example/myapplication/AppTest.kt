/*
 * Runs the app under Robolectric with a Compose rule on MainActivity and drives it through its
 * screens. Entries are added straight through the activity's AnimeViewModel on the UI thread.
 * Checks read either the semantics tree or the view model's list. save taps Save and waits for the
 * form to leave, and restart clears the view model store and recreates the activity so data is
 * read back from preferences. Robolectric shadows supply the content resolver stream, the picker
 * result, toasts, started activities and the clipboard.
 */
package com.example.myapplication

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each access asks the current activity; after restart it returns the recreated
     * activity's view model.
     */
    private val vm get() = ViewModelProvider(rule.activity)[AnimeViewModel::class.java]

    private fun add(title: String, episodes: Int = 12, category: String = "Watching") =
        rule.runOnUiThread { vm.addAnime(rule.activity, title, episodes, 3, Uri.EMPTY, listOf("Action"), category) }

    private fun save() {
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("Save").performClick().performClick()
        rule.mainClock.autoAdvance = true
        // On the form, Back disappearing means the screen has navigated back to the list;
        // waitUntil fails after 5000 ms.
        rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isEmpty() }
    }

    /** A fresh start: the new activity's view model loads from storage. */
    private fun restart() {
        // Clearing the store first makes the recreated activity build a new AnimeViewModel instead
        // of getting the retained one.
        rule.activity.viewModelStore.clear()
        rule.activityRule.scenario.recreate()
    }

    @Test fun startShowsSavedList() {
        add("Naruto")
        restart()
        rule.onNodeWithText("Anime List").assertIsDisplayed()
        rule.onNodeWithText("Naruto").assertIsDisplayed()
    }

    @Test fun addAsksForTitleThenSavesEntryWithCopiedPoster() {
        val picked = Uri.parse("content://media/picked/1")
        // Registers two bytes behind a content Uri, so keepImage has something to copy.
        shadowOf(rule.activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(7, 8)))
        rule.onNodeWithContentDescription("Add").performClick()
        // An untouched form has no changes, and the test expects no Save button yet.
        rule.onNodeWithContentDescription("Save").assertDoesNotExist()
        rule.onNodeWithText("Episodes").performTextInput("24")
        rule.onNodeWithContentDescription("Save").performClick()
        // Typing only the episode count makes Save appear, and saving without a title shows this
        // toast.
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Title").performTextInput("Bleach")
        rule.onNodeWithContentDescription("4").performClick()
        listOf("Action", "Drama", "Completed", "Pick poster").forEach { rule.onNodeWithText(it).performScrollTo().performClick() }
        val shadow = shadowOf(rule.activity)
        // Feeds a result back to the picker launcher with the content Uri, as the system picker
        // would.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        save()
        rule.onNodeWithText("Bleach").assertIsDisplayed()
        val saved = vm.animeList.single()
        assertEquals(listOf("Bleach", 24, 4, listOf("Action", "Drama"), "Completed"), saved.run { listOf(title, episodes, rating, tags, category) })
        // The stored image points at a new file holding the two registered bytes, showing that the
        // content was copied.
        assertEquals(listOf<Byte>(7, 8), File(Uri.parse(saved.image).path!!).readBytes().toList())
    }

    @Test fun editUpdatesEntryKeepingIdAndFavouriteAndSavesBadEpisodesAsZero() {
        add("Naruto")
        rule.runOnUiThread { vm.toggleFavorite(vm.animeList[0]) }
        val id = vm.animeList[0].id
        rule.onNodeWithContentDescription("Edit").performClick()
        rule.onNodeWithText("Naruto").performTextReplacement("Boruto")
        // 12a is not a valid number, and the test expects it to be stored as 0.
        rule.onNodeWithText("12").performTextReplacement("12a")
        save()
        rule.onNodeWithText("Boruto").assertIsDisplayed()
        // The id and the favourite flag survive because updateAnime copies the existing entry.
        assertEquals(Anime(id, "Boruto", 0, 3, "", listOf("Action"), "Watching", true), vm.animeList.single())
    }

    @Test fun swipesAskThenToggleFavouriteOrDelete() {
        add("Naruto")
        // A right swipe asks about the favourite; Cancel must leave the flag unset, and a later
        // left swipe asks to delete.
        rule.onNodeWithText("Naruto").performTouchInput { swipeRight() }
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithContentDescription("Favourite").assertDoesNotExist()
        rule.onNodeWithText("Naruto").performTouchInput { swipeRight() }
        rule.onNodeWithText("Confirm").performClick()
        rule.onNodeWithContentDescription("Favourite").assertIsDisplayed()
        rule.onNodeWithText("Naruto").performTouchInput { swipeLeft() }
        rule.onNodeWithText("Delete for good?").assertIsDisplayed()
        rule.onNodeWithText("Confirm").performClick()
        assertEquals(emptyList<Anime>(), vm.animeList)
    }

    @Test fun searchFiltersOnDoneAndClearsOnClose() {
        add("Naruto")
        add("Bleach")
        rule.onNodeWithContentDescription("Search").performClick()
        // The search field is the only node with a set-text action here, and the IME action
        // triggers Done.
        rule.onNode(hasSetTextAction()).apply { performTextInput("naru"); performImeAction() }
        rule.onNodeWithText("Bleach").assertDoesNotExist()
        // A second tap on the same button closes the field, and the test expects the full list
        // back.
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNodeWithText("Bleach").assertIsDisplayed()
    }

    @Test fun categorySheetFiltersTogetherWithQuery() {
        add("Naruto")
        add("Naruto Shippuden", category = "Completed")
        add("Bleach", category = "Completed")
        rule.onNodeWithContentDescription("Categories").performClick()
        rule.onNodeWithText("Completed").performClick()
        // The query ignores letter case, so NARUTO keeps only the Completed title that contains
        // it.
        rule.runOnUiThread { vm.setSearchQuery("NARUTO") }
        assertEquals(listOf("Naruto Shippuden"), vm.filteredAnime.map { it.title })
        rule.runOnUiThread { vm.setSearchQuery("") }
        rule.onNodeWithContentDescription("Categories").performClick()
        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("Naruto").assertIsDisplayed()
    }

    @Test fun tappingCardShowsDetails() {
        add("Naruto", episodes = 220)
        rule.onNodeWithText("Naruto").performClick()
        // Matches the first line of the details dialog text.
        rule.onNodeWithText("Episodes: 220", substring = true).assertIsDisplayed()
    }

    @Test fun circleButtonScrollsBackToTop() {
        repeat(15) { add("Anime $it") }
        rule.onNodeWithContentDescription("Top").assertDoesNotExist()
        // Index 15 is the last of 16 items: the top bar plus 15 entries.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(15)
        rule.onNodeWithContentDescription("Top").performClick()
        rule.onNodeWithText("Anime 0").assertIsDisplayed()
    }

    @Test fun settingsKeepsThemeShowsStatsAndContacts() {
        add("Naruto")
        add("Bleach", episodes = 25)
        rule.onNodeWithContentDescription("Settings").performClick()
        // 37 is the 12 plus 25 episodes of the two entries.
        rule.onNodeWithText("37").assertIsDisplayed()
        rule.onNodeWithText("Version 1.0").assertIsDisplayed()
        rule.onNodeWithText("Contact").performClick()
        rule.onNodeWithText("GitHub").performClick()
        // Tapping the first contact row starts a view intent carrying its link.
        assertEquals("https://github.com", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.onNodeWithContentDescription("Copy Telegram").performScrollTo().performClick()
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)
        assertEquals("https://t.me", clipboard!!.primaryClip!!.getItemAt(0).text)
        rule.onNodeWithText("Dark").performClick()
        restart()
        // After restart, the selected theme chip reflects the stored preference.
        rule.onNodeWithText("Dark").assertIsSelected()
    }
}
