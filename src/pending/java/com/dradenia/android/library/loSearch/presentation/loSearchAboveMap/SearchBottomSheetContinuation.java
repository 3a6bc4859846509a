/*
 * Suspend lambda that takes an integer sheet state and applies it to the bottom sheet behavior.
 * Each call to invoke builds a fresh instance through create, which stores the value in state.
 * invoke then runs that instance's body at once with Unit and returns Unit, without waiting for a
 * suspension.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap;

import app.coroutines3.ArityContinuation;

import coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import results.ResultUtils;

import kotlin.Unit;

public final class SearchBottomSheetContinuation extends ArityContinuation implements Function2 {
  public int state;
  public final LoSearchAboveMapView.SearchBottomSheetBehavior behavior;

  public SearchBottomSheetContinuation(LoSearchAboveMapView.SearchBottomSheetBehavior behavior, Continuation continuation) {
    super(2, continuation);
    this.behavior = behavior;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    SearchBottomSheetContinuation next = new SearchBottomSheetContinuation(this.behavior, continuation);
    // The value must be a Number, otherwise the cast throws ClassCastException.
    next.state = ((Number) value).intValue();
    return next;
  }

  @Override
  public final Object invoke(Object value, Object continuationArg) {
    Continuation continuation = (Continuation) continuationArg;
    SearchBottomSheetContinuation next = (SearchBottomSheetContinuation) this.create(((Number) value).intValue(), continuation);
    Unit unit = Unit.INSTANCE;
    next.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    int newState = this.state;
    // The incoming result is passed to this check first, so applyState runs only if the check
    // returns normally.
    ResultUtils.throwIfError(result);
    this.behavior.applyState(newState);
    return Unit.INSTANCE;
  }
}
