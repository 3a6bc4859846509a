/*
 * Resolves an em multiplier into a concrete text unit by scaling a font size, and falls back to
 * defaultFontSize, 14 sp, when the font size's unit bits are zero. A non-em multiplier raises
 * illegalArgument, and an em font size raises illegalState.
 */
package text.layout;

import app.textunit.TextUnitUtils;
import app.units2.SpecializedSize;

public abstract class TextUnitKt {
   public static final long defaultFontSize = TextUnitUtils.createSp(14);

   public static final long resolveEmToPx(long fontSize, long widthSp) {
      if (SpecializedSize.isEm(widthSp)) {
         if (!SpecializedSize.isEm(fontSize)) {
            // upper byte of the high word holds the unit type
            long fontSizeUnit1 = fontSize & 1095216660480L;
            // Example: with zero unit bits, 1.5 em gives 14 × 1.5 = 21 in the default's unit; with
            // a 16 sp font size it gives 24 sp.
            if (fontSizeUnit1 == 0L) {
               float factor = SpecializedSize.getValue(widthSp);
               long fontSize1 = defaultFontSize;
               TextUnitUtils.checkArithmetic(fontSize1);
               return TextUnitUtils.createTextUnit(SpecializedSize.getValue(fontSize1) * factor, 1095216660480L & fontSize1);
            } else {
               float factor = SpecializedSize.getValue(widthSp);
               TextUnitUtils.checkArithmetic(fontSize);
               return TextUnitUtils.createTextUnit(SpecializedSize.getValue(fontSize) * factor, fontSizeUnit1);
            }
         } else {
            util.ThrowHelpers.illegalState("Cannot convert Em to Px when style.fontSize is Em (" + SpecializedSize.asString(widthSp) + "). Please declare the style.fontSize with Sp units instead.");
            return 0L;
         }
      } else {
         util.ThrowHelpers.illegalArgument("The multiplier must be in em, but was " + SpecializedSize.asString(widthSp) + ".");
         return 0L;
      }
   }
}
