/*
 * Backs the manual input screen by forwarding its LiveData fields and click handlers to the shared
 * StateViewModel held by MainActivity, so this screen reads and changes the same state as the
 * others. Most handlers first log an event through mixpanel, which is skipped when mixpanel is
 * null, and then delegate with the application context. New conversation lines are built here and
 * appended to the current history entry. Asking for another reply sends the given items together
 * with that entry's name and id.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.WhoSaid
import java.util.UUID
import javax.inject.Inject

class ManualInputViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
) : ViewModel() {
    /**
     * Throws when MainActivity.stateViewModel is still null at construction, so MainActivity must
     * set it before this view model is created.
     */
    val state: StateViewModel = MainActivity.stateViewModel!!

    val currentDestination: Destinations = Destinations.ManualInput

    val context: Context = application.applicationContext

    // OBSERVABLE PROPERTIES
    val replies: LiveData<List<ReplyItem>> = state.replies

    val convoItemsState: LiveData<List<HistoryConvo>> = state.convoItems

    val generating: LiveData<Boolean> = state.generating

    val showPaywall: LiveData<Boolean> = state.showPaywall

    val snackbarText: LiveData<String?> = state.snackbarText

    val showPreRating: LiveData<Boolean> = state.showPreRating

    val generationMode: LiveData<GenerationModeOption?> = state.generationMode

    val generationModesEnabled: LiveData<Boolean> = state.generationModesEnabled

    // FUNCTIONS
    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onNsfwToggleClick() {
        state.mixpanel?.track("Tap: NSFW Toggle - Manual Input")
        state.toggleGenerationMode(context)
    }

    fun onMoreClick(convoItems: Array<HistoryConvo>) {
        val convoName = state.currentHistoryEntry?.convoName
        state.mixpanel?.track("Tap: Get Another Reply - Manual Input")
        // With no current history entry, both the name and the id are passed as null.
        state.processManualInput(context, convoItems, convoName, state.currentHistoryEntry?.id)
    }

    fun onReplyCopy(replyItem: ReplyItem) {
        state.mixpanel?.track("Tap: Copy Reply")
        state.copyReply(context, replyItem)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }

    fun updateConvoItem(item: HistoryConvo) {
        state.updateConvoItem(item)
    }

    /**
     * Does nothing when there is no current history entry, because each new line needs that
     * entry's id as its historyId.
     */
    fun onInputDoneClick(what: String, who: WhoSaid) {
        state.currentHistoryEntry?.let {
            val currentTime = System.currentTimeMillis()
            state.addNewConvoItem(
                HistoryConvo(
                    id = UUID.randomUUID(),
                    historyId = it.id,
                    created_at = currentTime,
                    updated_at = currentTime,
                    order = (convoItemsState.value?.maxOfOrNull { item -> item.order } ?: 0) + 1,
                    who = who,
                    what = what
                )
            )
        }
    }
}
