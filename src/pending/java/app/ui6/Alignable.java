package app.ui6;

/**
 * The alignment argument is not stored. Subclasses report it only through getAlignment.
 */
public abstract class Alignable {
   public final float $percent;

   public Alignable(VerticalPosition alignment, float percent) {
      this.$percent = percent;
   }

   public abstract VerticalPosition getAlignment();
}
