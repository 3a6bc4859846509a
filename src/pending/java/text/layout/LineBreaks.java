package text.layout;

import app.text2.StringUtils2;

public abstract class LineBreaks {
   public static final String lineBreak = StringUtils2.repeat(10, "H");
   /**
    * Two copies of lineBreak joined by a single newline.
    */
   public static final String doubleLineBreak = lineBreak + "\n" + lineBreak;
}
