/*
 * Holds one nested class whose enabled method always returns true.
 */
package com.dradenia.android.library.geocaching.features.myLists;

public final class MyListsViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
