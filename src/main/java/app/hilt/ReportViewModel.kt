/*
 * Holds the report screen's state as flows: the details text, the selected reason index starting
 * at 0, the loaded reasons, and a screen state that starts as LoadingState. ReportSubmitCoroutine
 * fills reasons and state through both repositories.
 */
package app.hilt

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SavedStateHandle

import app.dialog.EventViewModel
import app.flow.ValueFlow
import kotlinx.coroutines.flow.MutableStateFlow
import coroutines.CoroutineLauncher
import app.catalog.CatalogRequestHandler as DrariNoRepository

class ReportViewModel(
    @JvmField val savedStateHandle: SavedStateHandle,
    @JvmField val reasonsRepository: DrariNoRepository,
    @JvmField val reportRepository: DrariNoRepository
) : EventViewModel() {
    @JvmField
    val detailsText: ValueFlow = MutableStateFlow("")

    @JvmField
    val selectedReasonIndex: ValueFlow = MutableStateFlow(0)

    @JvmField
    val reasons: ValueFlow = MutableStateFlow(emptyList<Any?>())

    @JvmField
    val state: ValueFlow = MutableStateFlow(LoadingState)

    init {
        // Loads the report reasons right away.
        CoroutineLauncher.launch(viewModelScope, null, null, ReportSubmitCoroutine(this, null, 0), 3)
    }
}
