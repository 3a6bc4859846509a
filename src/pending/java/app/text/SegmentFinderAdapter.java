package app.text;

import android.text.SegmentFinder;

import app.dispatch6.MultiTaskHandler;

/**
 * Each method passes the offset unchanged to MultiTaskHandler and returns its result as is.
 * Results must follow the SegmentFinder contract, returning DONE when there is no boundary.
 */
public final class SegmentFinderAdapter extends SegmentFinder {
   public final MultiTaskHandler boundaries;

   public SegmentFinderAdapter(MultiTaskHandler boundaries) {
      super();
      this.boundaries = boundaries;
   }

   public int nextEndBoundary(int offset) {
      return this.boundaries.nextEnd(offset);
   }

   public int nextStartBoundary(int offset) {
      return this.boundaries.nextStart(offset);
   }

   public int previousEndBoundary(int offset) {
      return this.boundaries.previousEnd(offset);
   }

   public int previousStartBoundary(int offset) {
      return this.boundaries.previousStart(offset);
   }
}
