/*
 * Holds one nested class whose enabled method always returns true.
 */
package com.dradenia.android.library.ntrip.gui;

public final class NtripEditParamsViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
