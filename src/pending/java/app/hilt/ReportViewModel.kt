package app.hilt

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SavedStateHandle as x0_2

import app.dialog.EventViewModel
import app.flow.ValueFlow
import app.flow.ValueFlows
import app.jobs.Jobs
import app.locus.core.EmptyItems
import app.catalog.CatalogRequestHandler as DrariNoRepository

class ReportViewModel(
    @JvmField val savedStateHandle: x0_2,
    @JvmField val reasonsRepository: DrariNoRepository,
    @JvmField val reportRepository: DrariNoRepository
) : EventViewModel() {
    @JvmField
    val detailsText: ValueFlow = ValueFlows.of("")

    @JvmField
    val selectedReasonIndex: ValueFlow = ValueFlows.of(0)

    @JvmField
    val reasons: ValueFlow = ValueFlows.of(EmptyItems.INSTANCE)

    /**
     * state stays LoadingState, and reasons the empty list, until the action-0 coroutine launched
     * in init replaces them.
     */
    @JvmField
    val state: ValueFlow = ValueFlows.of(LoadingState)

    init {
        // Loads the report reasons right away.
        Jobs.launch(viewModelScope, null, null, ReportSubmitCoroutine(this, null, 0), 3)
    }
}
