package app.ui6;

/**
 * Passes icon, badge, label, enabled flag and mask straight to ListItemSpec and adds nothing.
 */
public final class ExtraItem extends ListItemSpec {
   public ExtraItem(ContentHolder icon, Alignable badge, AnnotatedText label, boolean enabled, int mask) {
      super(icon, badge, label, enabled, mask);
   }
}
