/*
 * Accumulates an AnnotatedText by replacing it on each append with the current text, then a
 * separator part, then the new piece. The separator is only added when the current text is
 * non-empty, so the first piece never starts with one. The static helpers take a defaults mask
 * whose bits swap the given arguments for defaults. The one-argument append routes through
 * appendStyled with every such default set.
 */
package app.ui6;

import app.geocaching2.GeocachingUtils;
import kotlin.collections.MapsKt;
import app.graphics.ThemeColors;
import java.util.UUID;
import app.units2.SpecializedSize;
import d4.ColorFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.TextDecoration;

public final class TextBuilder {
   public AnnotatedText text;

   public TextBuilder() {
      this.text = new AnnotatedText("");
   }

   // Appends an inline placeholder keyed by a random id and rendered by the given content.
   public static void appendText(
      TextBuilder builder,
      ContentHolder content,
      long width,
      long height,
      String separator,
      int mask
   ) {
      // Bits 2 and 4 default the width and height to 1 em each. Bit 16 drops the separator: for
      // example, text "ab" with separator ", " becomes "ab, " plus the image, but only "ab" plus
      // the image under bit 16.
      if ((mask & 2) != 0) {
         width = androidx.compose.ui.unit.TextUnitKt.getEm(1);
      }

      if ((mask & 4) != 0) {
         height = androidx.compose.ui.unit.TextUnitKt.getEm(1);
      }

      String prefix = separator;
      if ((mask & 16) != 0) {
         prefix = "";
      }

      AnnotatedText current = builder.text;
      AnnotatedText joined = current.plus(new AnnotatedText(current.length() > 0 ? prefix : "", null, 0L, 0L, null, 254));
      // The image part brings its placeholder text and its inlineContent entry under one fresh
      // random id, so merging into inlineContent never overwrites an earlier entry.
      builder.text = joined.plus(new AnnotatedText(content, width, height, 0));
   }

   public static void appendSpan(
      TextBuilder builder,
      int spanId,
      AnnotatedText[] children,
      long color,
      FontWeight fontFamily,
      BaselineShift indent,
      int mask
   ) {
      long spanColor;
      if ((mask & 4) != 0) {
         spanColor = ColorFormat.UNSPECIFIED;
      } else {
         spanColor = color;
      }

      // Size is always unspecified here; no argument feeds it.
      long size = SpecializedSize.UNSPECIFIED;
      if ((mask & 16) != 0) {
         fontFamily = null;
      }

      if ((mask & 64) != 0) {
         indent = null;
      }

      // Underline is the default decoration; bit 128 removes it.
      TextDecoration mode = (mask & 128) == 0 ? TextDecoration.Companion.getUnderline() : null;
      String separator;
      // Bit 256 empties the separator; otherwise parts are joined with ", ".
      if ((mask & 256) != 0) {
         separator = "";
      } else {
         separator = ", ";
      }

      AnnotatedText current = builder.text;
      AnnotatedText joined = current.plus(new AnnotatedText(current.length() > 0 ? separator : "", null, 0L, 0L, null, 254));
      // A copy of children goes to styledResource, not the caller's array.
      AnnotatedText[] copied = Arrays.copyOf(children, children.length);
      builder.text = joined.plus(AnnotatedTexts.styledResource(spanId, copied, spanColor, size, fontFamily, indent, mode));
   }

   public static void appendStyled(
      TextBuilder builder, String value, String link, long color, long fontSize, FontWeight fontFamily, String separator, int mask
   ) {
      String actualLink = link;
      if ((mask & 2) != 0) {
         actualLink = null;
      }

      long actualColor = color;
      if ((mask & 4) != 0) {
         // The link is resolved first, so with bits 2 and 4 both set the color is unspecified
         // rather than the theme primary.
         if (actualLink != null) {
            actualColor = ColorFormat.fromArgb(ThemeColors.primary);
         } else {
            actualColor = ColorFormat.UNSPECIFIED;
         }
      }

      long actualSize = fontSize;
      if ((mask & 8) != 0) {
         actualSize = SpecializedSize.UNSPECIFIED;
      }

      FontWeight actualFamily = fontFamily;
      if ((mask & 16) != 0) {
         actualFamily = null;
      }

      TextDecoration mode;
      // Without bit 128 the text is struck through; with it, a link gets an underline and plain
      // text gets no decoration.
      if ((mask & 128) != 0) {
         if (actualLink != null) {
            mode = TextDecoration.Companion.getUnderline();
         } else {
            mode = null;
         }
      } else {
         mode = TextDecoration.Companion.getLineThrough();
      }

      String actualSeparator = separator;
      if ((mask & 256) != 0) {
         actualSeparator = "";
      }

      AnnotatedText current = builder.text;
      builder.text = current.plus(new AnnotatedText(current.length() > 0 ? actualSeparator : "", null, 0L, 0L, null, 254))
         .plus(AnnotatedTexts.styledText(value, actualLink, actualColor, actualSize, actualFamily, mode));
   }

   /**
    * The text form of appendText, as its compiled callers write it (a string part with link,
    * color, size, weight, separator and the default-arguments mask): same as appendStyled.
    */
   public static void appendText(
      TextBuilder builder, String value, String link, long color, long fontSize, FontWeight fontFamily, String separator, int mask
   ) {
      appendStyled(builder, value, link, color, fontSize, fontFamily, separator, mask);
   }

   /**
    * Appends plain text, with every style argument left at its default and no separator (the
    * one-argument form Kotlin callers write inside buildRichText { append(text) }).
    */
   public final void append(String value) {
      // The mask 414 sets bits 2, 4, 8, 16, 128 and 256. That makes the link null, the color and
      // size unspecified and the weight null, with no decoration and no separator.
      appendStyled(this, value, null, 0L, 0L, null, "", 2 | 4 | 8 | 16 | 128 | 256);
   }

   public final void append(AnnotatedText part, String separator) {
      AnnotatedText current = this.text;
      // Here the separator is taken as given, with no default; an empty current text still drops
      // it.
      this.text = current.plus(new AnnotatedText(current.length() <= 0 ? "" : separator, null, 0L, 0L, null, 254)).plus(part);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Two builders are equal when their current texts are equal.
         return other instanceof TextBuilder && this.text.equals(((TextBuilder)other).text);
      }
   }

   @Override
   public int hashCode() {
      return this.text.hashCode();
   }

   @Override
   public String toString() {
      return "Builder(text=" + this.text + ")";
   }
}
