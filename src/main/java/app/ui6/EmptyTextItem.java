/*
 * A list item spec with null icon and badge, the fixed R.string._no_text label and false as its
 * enabled argument.
 */
package app.ui6;

import weltatra.android.locus.R;

public final class EmptyTextItem extends ListItemSpec {
   public EmptyTextItem() {
      super(null, null, new AnnotatedText(R.string._no_text, new AnnotatedText[0], 0L, 252), false, 19);
   }
}
