/*
 * A list item spec that adds an enabled flag and a click callback to its base.
 */
package app.ui6;

import kotlin.jvm.functions.Function1;

public final class ContentContainer extends ListItemSpec {
   public final boolean enabled2;
   public final Function1 onClick;

   public ContentContainer(ResourceImage image, AnnotatedText text, boolean enabled, boolean flag, Function1 onClick, int mask) {
      // Mask bit 1 nulls the image; bit 16 forces the flag true.
      super((mask & 1) != 0 ? null : image, null, text, (mask & 16) != 0 ? true : flag, 16);
      // Fails fast on a null onClick.
      onClick.getClass();
      this.enabled2 = enabled;
      this.onClick = onClick;
   }
}
