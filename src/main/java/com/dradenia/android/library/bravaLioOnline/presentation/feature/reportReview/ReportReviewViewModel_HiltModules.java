/*
 * Wraps one nested class whose static enabled method always returns true.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.reportReview;

public final class ReportReviewViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
