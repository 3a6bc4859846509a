/*
 * Keeps the search filter being edited as Compose state, loaded from the stored filters by the id
 * found in the saved state.
 */
package app.filter;

import androidx.lifecycle.SavedStateHandle;

import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;

import app.dialog.EventViewModel;

import androidx.compose.runtime.MutableState;

public final class FilterViewModel extends EventViewModel {
  private final MutableState filterState;

  public FilterViewModel(final SavedStateHandle stateHandle) {
    super();
    Object value;
    long longValue;
    SearchFilter filterState;
    if ((value = stateHandle.get("extraFilterId")) != null) {
      // The saved value must be a boxed Long for this unboxing cast; a missing key gives -1.
      longValue = (long)value;
    }
    else {
      longValue = -1L;
    }
    // an unknown id starts with an empty filter
    if ((filterState = SearchFilters.INSTANCE.findFilterById(longValue)) == null) {
      filterState = new SearchFilter();
    }
    // With structural equality, setting a filter equal to the current one does not count as a
    // change and triggers no recomposition.
    this.filterState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(filterState, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
  }

  public final SearchFilter getFilterState() {
    return (SearchFilter)((MutableState)this.filterState).getValue();
  }

  public final void setFilterState(final SearchFilter filterState) {
    ((MutableState)this.filterState).setValue(filterState);
  }
}
