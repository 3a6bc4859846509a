package app.ui6;

import java.util.List;

import weltatra.android.locus.R;

public final class ListItem extends ListItemSpec {
   public final List members;
   public final boolean initiallyExpanded;

   public ListItem(ResourceImage icon, ImageElement badge, AnnotatedText label, List members, boolean enabled, int mask) {
      // Bits in mask mark arguments that take their default value (2: badge null, 32: enabled).
      // A right-arrow ResourceImage is always passed as the last super argument, whatever the mask
      // holds.
      super(icon, (mask & 2) != 0 ? null : badge, label, (mask & 32) != 0 || enabled, new ResourceImage(R.drawable.ic_arrow_simple_right, 6, null));
      // A clear bit 16 means expanded. For example, mask 2 gives true and mask 18 gives false.
      boolean expanded = (mask & 16) == 0;
      this.members = members;
      this.initiallyExpanded = expanded;
   }
}
