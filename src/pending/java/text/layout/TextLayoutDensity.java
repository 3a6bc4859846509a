/*
 * Density adapter over the cache's current density, used by the auto-size search in
 * MultiParagraphLayoutCache.updateLayout. It converts the search bounds to pixels. measureLayout
 * lays out the text at a trial font size, keeps the result in lastTextLayout, and puts the cache's
 * original style back.
 */
package text.layout;

import androidx.compose.ui.text.TextStyle;
import app.rating.MeasuredParagraph;
import app.rating.StoreViewModel;
import app.units2.Density;
import androidx.compose.ui.unit.LayoutDirection;
import app.units2.SpecializedSize;

public final class TextLayoutDensity implements Density {
   public final MultiParagraphLayoutCache cache;
   public StoreViewModel lastTextLayout;

   public TextLayoutDensity(MultiParagraphLayoutCache cache) {
      this.cache = cache;
   }

   @Override
   public final float toPx2(long value) {
      // An em value is multiplied by the style's font size in pixels; if that font size is itself
      // em or unspecified, illegalState is raised. Example: 1.5 em with a 16 sp style font size
      // gives 1.5 times the pixel value of 16 sp.
      if (SpecializedSize.isEm(value)) {
         MultiParagraphLayoutCache cache = this.cache;
         if (!SpecializedSize.isEm(cache.style.spanStyle.fontSize)) {
            if (!SpecializedSize.areEqual(cache.style.spanStyle.fontSize, SpecializedSize.UNSPECIFIED)) {
               // em value is relative to the style's font size
               float fontSizePx = toPx2(cache.style.spanStyle.fontSize);
               return SpecializedSize.getValue(value) * fontSizePx;
            }
            util.ThrowHelpers.illegalState("InternalAutoSize -> toPx(): Cannot convert Em to Px when style.fontSize is not set. Please specify a font size.");
            return 0.0F;
         }
         util.ThrowHelpers.illegalState("InternalAutoSize -> toPx(): Cannot convert Em to Px when style.fontSize is Em\nDeclare the composable's style.fontSize with Sp units instead.");
         return 0.0F;
      }
      // Non-em values go through toDp and are then scaled by the density.
      float dp = toDp(value);
      return getDensity() * dp;
   }

   @Override
   public final float getDensity() {
      Density density = this.cache.density;
      density.getClass();
      return density.getDensity();
   }

   @Override
   public final float getFontScale() {
      Density density = this.cache.density;
      density.getClass();
      return density.getFontScale();
   }

   /**
    * widthSp is the trial font size; an em value is first resolved against the style's font size.
    * The cache's layoutDirection must already be set, which updateLayout does before its search.
    */
   public final StoreViewModel measureLayout(long constraints, long widthSp) {
      MultiParagraphLayoutCache cache = this.cache;
      TextStyle originalStyle = cache.style;
      if (SpecializedSize.isEm(widthSp)) {
         widthSp = TextUnitKt.resolveEmToPx(cache.style.spanStyle.fontSize, widthSp);
      }

      if (!SpecializedSize.areEqual(widthSp, cache.style.spanStyle.fontSize)) {
         cache.updateStyle(TextStyle.copy(cache.style, 0L, widthSp, null, null, null, 0L, null, null, 0L, null, null, 16777213));
      }

      if (cache.minLines > 1) {
         LayoutDirection direction = cache.layoutDirection;
         direction.getClass();
         constraints = cache.applyMaxLines(constraints, direction);
      }

      LayoutDirection layoutDirection = cache.layoutDirection;
      layoutDirection.getClass();
      MeasuredParagraph input = cache.createLayoutInput(constraints, layoutDirection);
      LayoutDirection resultDirection = cache.layoutDirection;
      resultDirection.getClass();
      StoreViewModel result = cache.createLayoutResult(resultDirection, constraints, input);
      // updateLayout reads this to skip a repeated layout when the chosen size equals the last
      // trial.
      this.lastTextLayout = result;

      // restore the style used before measuring
      cache.updateStyle(originalStyle);
      return result;
   }
}
