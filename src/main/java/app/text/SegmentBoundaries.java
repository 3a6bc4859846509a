/*
 * Finds the nearest segment start or end from an offset, in both directions.
 */
package app.text;

public interface SegmentBoundaries {
   int nextStart(int offset);

   int previousStart(int offset);

   int nextEnd(int offset);

   int previousEnd(int offset);
}
