package svg.render;

import java.util.ArrayList;

/**
 * Adds id, display, fill, stroke and clip-path fields to SvgNode, all null until set, and prints
 * as the element's tag name.
 */
public abstract class SvgElement extends SvgNode {
   public String elementId = null;
   public Boolean display = null;
   public StoreViewModel fill = null;
   public StoreViewModel stroke = null;
   public ArrayList clipPaths = null;

   @Override
   public final String toString() {
      return this.getTagName();
   }
}
