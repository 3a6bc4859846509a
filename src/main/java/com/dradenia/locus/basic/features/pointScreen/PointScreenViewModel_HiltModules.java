/*
 * Holds one nested class whose enabled method always returns true.
 */
package com.dradenia.locus.basic.features.pointScreen;

public final class PointScreenViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
