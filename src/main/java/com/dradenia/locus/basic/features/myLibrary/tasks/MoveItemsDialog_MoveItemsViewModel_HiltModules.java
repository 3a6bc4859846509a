package com.dradenia.locus.basic.features.myLibrary.tasks;

/**
 * Holds only the static key module below, with no state of its own.
 */
public final class MoveItemsDialog_MoveItemsViewModel_HiltModules {
  public static final class KeyModule {
    // Marks the view model key as registered.
    public static boolean provide() {
      // Constant true: every call gives the same value with no side effects.
      return true;
    }
  }
}
