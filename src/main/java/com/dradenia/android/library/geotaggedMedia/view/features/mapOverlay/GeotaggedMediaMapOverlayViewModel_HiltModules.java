package com.dradenia.android.library.geotaggedMedia.view.features.mapOverlay;

/**
 * Holds only the static key module below, with no state of its own.
 */
public final class GeotaggedMediaMapOverlayViewModel_HiltModules {
  public static final class KeyModule {
    // Marks the view model key as registered.
    public static boolean provide() {
      // Constant true: every call gives the same value with no side effects.
      return true;
    }
  }
}
