/*
 * An alignable dot holding an alignment and a packed color long, passing the float 6 to its base
 * class, with value equality over both fields.
 */
package app.ui6;

import app.values.ULong;
import d4.ColorFormat;

public final class ColorDot extends Alignable {
   public final VerticalPosition alignment;
   public final long color;

   public ColorDot(VerticalPosition alignment, long color) {
      super(alignment, 6.0F);
      this.alignment = alignment;
      this.color = color;
   }

   @Override
   public final VerticalPosition getAlignment() {
      return this.alignment;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ColorDot)) {
         return false;
      } else {
         ColorDot that = (ColorDot)other;
         // Alignments are compared by reference, colors through ULong.areEqual.
         return this.alignment != that.alignment ? false : ULong.areEqual(this.color, that.color);
      }
   }

   @Override
   public int hashCode() {
      int alignmentHash = this.alignment.hashCode() * 31;
      // Combines the same two fields equals checks: the alignment hash times 31 plus the color's
      // long hash.
      return Long.hashCode(this.color) + alignmentHash;
   }

   @Override
   public String toString() {
      String colorText = ColorFormat.toHexString(this.color);
      return "Dot(alignment=" + this.alignment + ", color=" + colorText + ")";
   }
}
