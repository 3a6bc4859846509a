package app.ui6;

/**
 * The alignment argument is not stored. Subclasses report it only through getAlignment.
 */
public abstract class Alignable {
   /**
    * Size of the badge in dp (its width and height), e.g. 16 for an image badge.
    */
   public final float spacing;

   public Alignable(VerticalPosition alignment, float percent) {
      this.spacing = percent;
   }

   public abstract VerticalPosition getAlignment();
}
