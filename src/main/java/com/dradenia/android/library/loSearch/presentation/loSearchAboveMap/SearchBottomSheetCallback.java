/*
 * Keeps the search view model's results state and the map in step with a bottom sheet. onSlide
 * records the sheet's top edge and visible fraction, then recenters the map above the visible
 * part. onStateChanged hides the results on state 5, resyncs the position on 4 or 6, and stores
 * every state except 1 and 2. Updates go through compareAndSet, so a write is dropped if another
 * one changed the state after it was read.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.bottomsheet.SheetCallback;

import app.locus.core.AppHelpers;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.locus.intents.IntentApiHelper;

import app.map.util.LocusUtils;

import app.search5.ResultsState;
import app.search5.SearchViewModel;

public final class SearchBottomSheetCallback extends SheetCallback {
  public final LoSearchAboveMapView.SearchBottomSheetBehavior behavior;

  public SearchBottomSheetCallback(LoSearchAboveMapView.SearchBottomSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public final void onSlide(View view, float offset) {
    LoSearchAboveMapView.SearchBottomSheetBehavior behavior = this.behavior;
    SearchViewModel viewModel = behavior.viewModel;
    ViewParent parent = view.getParent();
    ViewGroup group;
    if (parent instanceof ViewGroup) {
      group = (ViewGroup) parent;
    } else {
      group = null;
    }

    // With no ViewGroup parent, the top is taken as the full height, so the visible part counts as
    // zero.
    int top;
    if (group != null) {
      top = IntentApiHelper.getRectInParent(view, group).top;
    } else {
      top = view.getHeight();
    }

    Object value = viewModel.uiState.getValue();
    ResultsState state;
    if (value instanceof ResultsState) {
      state = (ResultsState) value;
    } else {
      state = null;
    }

    if (state != null) {
      MutableStateFlow uiState = viewModel.uiState;
      // The offset argument is ignored, and the fraction comes from the measured top. For example,
      // a height of 800 and a top of 200 give 1 - 0.25 = 0.75.
      state = LoSearchAboveMapSheet.withSheetPosition(state, top, 1.0F - (float) top / view.getHeight());
      uiState.compareAndSet(value, state);
    }

    // Recentering uses the visible height, which is 600 in the example above. A top below the
    // view's bottom gives a negative value and is skipped.
    if (view.getHeight() - top >= 0) {
      LocusUtils.centerMapAboveBottomOffset(behavior.mapSource, view.getHeight() - top);
    }

  }

  @Override
  public final void onStateChanged(View view, int newState) {
    SearchViewModel viewModel = this.behavior.viewModel;
    Object value = viewModel.uiState.getValue();
    ResultsState state;
    if (value instanceof ResultsState) {
      state = (ResultsState) value;
    } else {
      state = null;
    }

    if (state != null) {
      // State 5 clears the results instead of storing the state.
      if (newState == 5) {
        LoSearchAboveMapSheet.hideResults(this.behavior);
      } else {
        if (newState == 4 || newState == 6) {
          // The position is recomputed from the settled layout. The value is then reread, because
          // onSlide may have replaced it, and the compareAndSet below would otherwise fail against
          // the stale value.
          this.onSlide(view, 0.0F);
          value = viewModel.uiState.getValue();
          if (value instanceof ResultsState) state = (ResultsState) value;
        }

        // dragging and settling states are not stored
        if (!AppHelpers.listOf(new Integer[]{1, 2}).contains(newState)) {
          MutableStateFlow uiState = viewModel.uiState;
          state = LoSearchAboveMapSheet.withSheetState(state, newState);
          uiState.compareAndSet(value, state);
        }
      }
    }

  }
}
