/*
 * Immutable pair of a FirstStateRef and a SecondStateRef. The constructor throws
 * NullPointerException if either is null, before storing anything.
 */
package app.media.images;

import firststate.FirstStateRef;
import secondstate.SecondStateRef;

public final class HolderPair {
   public final FirstStateRef left;
   public final SecondStateRef right;

   public HolderPair(FirstStateRef left, SecondStateRef right) {
      if (left == null) {
         throw null;
      } else if (right == null) {
         throw null;
      } else {
         this.left = left;
         this.right = right;
      }
   }
}
