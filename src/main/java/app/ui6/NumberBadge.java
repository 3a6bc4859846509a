/*
 * A badge pinned to the top that shows a number with a container color and a content color, each
 * held as a packed long. Its spacing is fixed at 16. equals, hashCode and toString cover the
 * number and both colors, and the alignment is always TOP.
 */
package app.ui6;

public final class NumberBadge extends Alignable {
   public final int number;
   public final long containerColor;
   public final long contentColor;

   public NumberBadge(long containerColor, int number, long contentColor) {
      // Alignable stores only the spacing and drops its alignment argument, so getAlignment below
      // supplies TOP itself.
      super(VerticalPosition.TOP, 16.0F);
      this.number = number;
      this.containerColor = containerColor;
      this.contentColor = contentColor;
   }

   @Override
   public final VerticalPosition getAlignment() {
      return VerticalPosition.TOP;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof NumberBadge)) {
         return false;
      } else {
         NumberBadge other = (NumberBadge) o;
         // Alignment is not compared because it is always TOP. The two colors are compared through
         // packed-value equality (Compose Color equality).
         return this.number == other.number && (this.containerColor == other.containerColor) && (this.contentColor == other.contentColor);
      }
   }

   @Override
   public final int hashCode() {
      // The hash starts from TOP's hash times 31 and folds in the number and then the container
      // color through v1.HashUtils.combine with 31. Long.hashCode of the content color is added
      // last.
      int alignmentHash = VerticalPosition.TOP.hashCode() * 31;
      int numberHash = v1.HashUtils.combine(this.number, alignmentHash, 31);
      int containerHash = v1.HashUtils.combine(numberHash, this.containerColor, 31);
      return Long.hashCode(this.contentColor) + containerHash;
   }

   @Override
   public final String toString() {
      VerticalPosition alignment = VerticalPosition.TOP;
      // The colors print through d4.ColorFormat.toHexString rather than as raw long values.
      String containerText = d4.ColorFormat.toHexString(this.containerColor);
      String contentText = d4.ColorFormat.toHexString(this.contentColor);
      return new StringBuilder("Number(alignment=").append(alignment).append(", number=").append(this.number)
            .append(", containerColor=").append(containerText).append(", contentColor=").append(contentText).append(")").toString();
   }
}
