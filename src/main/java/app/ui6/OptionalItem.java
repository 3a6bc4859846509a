package app.ui6;

public final class OptionalItem extends ListItemSpec {
   public final boolean $selected;
   public final kotlin.jvm.functions.Function0 $onToggle;

   public OptionalItem(ContentHolder icon, Alignable badge, AnnotatedText label, boolean selected, boolean enabled, kotlin.jvm.functions.Function0 onToggle, int mask) {
      // Java needs super first: the defaults of bits 1, 2 and 16 are applied to its arguments here.
      super((mask & 1) != 0 ? null : icon, (mask & 2) != 0 ? null : badge, label, (mask & 16) != 0 || enabled, 16);
      // Bits in mask mark arguments that take their default value
      if ((mask & 1) != 0) {
         icon = null;
      }

      if ((mask & 2) != 0) {
         badge = null;
      }

      if ((mask & 8) != 0) {
         selected = false;
      }

      if ((mask & 16) != 0) {
         enabled = true;
      }

      // The incoming mask is not forwarded; ListItemSpec always receives 16. label and onToggle
      // have no default bit.
      this.$selected = selected;
      this.$onToggle = onToggle;
   }
}
