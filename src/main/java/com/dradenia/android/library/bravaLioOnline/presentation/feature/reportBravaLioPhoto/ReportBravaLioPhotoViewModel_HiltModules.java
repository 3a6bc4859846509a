/*
 * Wraps one nested class whose static enabled method simply always returns true.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.reportBravaLioPhoto;

public final class ReportBravaLioPhotoViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
