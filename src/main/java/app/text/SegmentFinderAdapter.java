package app.text;

import android.text.SegmentFinder;

/**
 * Each method passes the offset unchanged to the wrapped Compose segment finder and returns its result as is.
 * Results must follow the SegmentFinder contract, returning DONE when there is no boundary.
 */
public final class SegmentFinderAdapter extends SegmentFinder {
   public final androidx.compose.ui.text.android.selection.SegmentFinder boundaries;

   public SegmentFinderAdapter(androidx.compose.ui.text.android.selection.SegmentFinder boundaries) {
      super();
      this.boundaries = boundaries;
   }

   public int nextEndBoundary(int offset) {
      return this.boundaries.nextEndBoundary(offset);
   }

   public int nextStartBoundary(int offset) {
      return this.boundaries.nextStartBoundary(offset);
   }

   public int previousEndBoundary(int offset) {
      return this.boundaries.previousEndBoundary(offset);
   }

   public int previousStartBoundary(int offset) {
      return this.boundaries.previousStartBoundary(offset);
   }
}
