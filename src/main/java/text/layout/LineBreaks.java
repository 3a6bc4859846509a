/*
 * Ten "H" characters, and two such runs joined by a newline.
 */
package text.layout;

import kotlin.text.StringsKt;

public abstract class LineBreaks {
   public static final String lineBreak = StringsKt.repeat("H", 10);
   public static final String doubleLineBreak = lineBreak + "\n" + lineBreak;
}
