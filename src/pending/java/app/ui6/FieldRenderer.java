/*
 * A composable lambda that draws text through TextRendererKt.Text, using a captured AnnotatedText
 * and the full set of style settings captured at construction. The text's value and its
 * inlineContent map are both read from the same object at call time, so the string and its inline
 * placeholders stay paired. When the changed value says nothing needs drawing, the group is
 * skipped instead.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.coroutines.layout.FontStyle;
import androidx.compose.ui.text.TextStyle;
import app.ui8.TextRendererKt;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import k5.ColorRes;
import k5.FontWeight;
import k5.LetterSpacing;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import r5.TextAlign;
import androidx.compose.ui.Modifier;

public final class FieldRenderer implements Function2 {
   /**
    * Supplies both the string and the inline content passed to Text.
    */
   public final AnnotatedText textState;
   public final Modifier modifier;
   public final long color;
   public final FontStyle style;
   public final long fontSize;
   public final FontWeight fontWeight;
   public final ColorRes fontFamily;
   public final LetterSpacing letterSpacing;
   public final long lineHeight;
   public final TextAlign textAlign;
   public final long selectionColor;
   public final int maxLines;
   public final boolean softWrap;
   public final int overflow;
   public final int minLines;
   public final Function1 onTextLayout;
   public final TextStyle textStyleHolder;

   public FieldRenderer(AnnotatedText textState, Modifier modifier, long color, FontStyle style, long fontSize, FontWeight fontWeight, ColorRes fontFamily, LetterSpacing letterSpacing, long lineHeight, TextAlign textAlign, long selectionColor, int maxLines, boolean softWrap, int overflow, int minLines, Function1 onTextLayout, TextStyle textStyleHolder) {
      this.textState = textState;
      this.modifier = modifier;
      this.color = color;
      this.style = style;
      this.fontSize = fontSize;
      this.fontWeight = fontWeight;
      this.fontFamily = fontFamily;
      this.letterSpacing = letterSpacing;
      this.lineHeight = lineHeight;
      this.textAlign = textAlign;
      this.selectionColor = selectionColor;
      this.maxLines = maxLines;
      this.softWrap = softWrap;
      this.overflow = overflow;
      this.minLines = minLines;
      this.onTextLayout = onTextLayout;
      this.textStyleHolder = textStyleHolder;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int changed = (Integer)changedArg;
      ComposerImpl composer = (ComposerImpl)(Composer)composerArg;
      // Draws unless the low two bits of changed equal 2: for example, 2 skips while 0 or 3 draw.
      // Bit 0 is also passed on separately.
      if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
         // The captured fields go over in Text's parameter order, with inlineContent placed
         // between minLines and onTextLayout.
         TextRendererKt.Text(
            this.textState.value,
            this.modifier,
            this.color,
            this.style,
            this.fontSize,
            this.fontWeight,
            this.fontFamily,
            this.letterSpacing,
            this.lineHeight,
            this.textAlign,
            this.selectionColor,
            this.maxLines,
            this.softWrap,
            this.overflow,
            this.minLines,
            this.textState.inlineContent,
            this.onTextLayout,
            this.textStyleHolder,
            composer,
            0
         );
      } else {
         // Skipping leaves what was drawn before in place.
         composer.skipToGroupEnd();
      }

      return Unit2.INSTANCE;
   }
}
