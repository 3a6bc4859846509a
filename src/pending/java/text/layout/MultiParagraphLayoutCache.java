/*
 * Caches the text layout for an annotated string and style, and rebuilds only what a change in
 * density, style, direction or constraints makes invalid. updateDensity and updateStyle clear the
 * cached intrinsics, result and width measurement when their input changes, and each call records
 * a two-bit code in history. updateLayout reuses the previous result when the constraints allow
 * it; otherwise it runs an optional font size search through TextLayoutDensity and lays out again
 * via createLayoutInput and createLayoutResult. A density must be set with updateDensity before
 * any layout, because resolveParagraphIntrinsics and applyMaxLines dereference it.
 */
package text.layout;

import app.compass.calibration.DeviceUtils;
import app.coroutines.layout.AutoSizeBounds;
import math.MathUtils;
import app.errors.NotificationTemplates;
import app.fonts.FontResolver;
import app.lines.LinesResolver;
import kotlin.collections.EmptyList;
import app.paragraph.ParagraphMetrics;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import app.rating.LayoutInput;
import app.rating.MeasuredParagraph;
import app.rating.StoreViewModel;
import androidx.compose.ui.text.TextStyleKt;
import app.units2.ConstraintsFactory;
import app.units2.ConstraintsUtils;
import app.units2.Density;
import androidx.compose.ui.unit.LayoutDirection;
import app.units2.SpecializedSize;

import java.util.List;
import java.util.Objects;

public final class MultiParagraphLayoutCache {
   /**
    * Density and font scale packed by InlineDensityKt.packDensity, compared in updateDensity to
    * detect a change.
    */
   public long densityKey;
   public FontResolver fontResolver;
   public LayoutDirection layoutDirection;
   public int maxLines;
   public int minLines;
   public int overflow;
   public List placeholders;
   public LinesResolver resolver;
   public boolean softWrap;
   public ParagraphMetrics paragraphIntrinsics;
   /**
    * Width last passed to computeIntrinsicWidth, and its result in cachedLineWidth; -1 in either
    * means nothing is cached.
    */
   public int cachedWidth;
   public int cachedLineWidth;
   public StoreViewModel layoutResult;
   public Density density;
   /**
    * Created lazily by updateLayout for the font size search, and dropped on a density change.
    */
   public TextLayoutDensity textLayoutDensity;
   public TextStyle style;
   /**
    * Event log shifted left two bits per event: 3 per updateLayout call, 1 per density change, 0
    * per layout-changing style update. Only the last 32 entries fit in the long.
    */
   public long history;
   public AutoSizeBounds autoSizeBounds;
   public AnnotatedString textStyle;

   public MultiParagraphLayoutCache(AnnotatedString text, TextStyle style, FontResolver fontResolver, int overflow, boolean softWrap, int maxLines, int minLines, List placeholders, AutoSizeBounds autoSizeBounds) {
      this.textStyle = text;
      this.fontResolver = fontResolver;
      this.overflow = overflow;
      this.softWrap = softWrap;
      this.maxLines = maxLines;
      this.minLines = minLines;
      this.placeholders = placeholders;
      this.autoSizeBounds = autoSizeBounds;
      this.densityKey = InlineDensityKt.unspecifiedDensity;
      this.style = style;
      this.cachedWidth = -1;
      this.cachedLineWidth = -1;
   }

   /**
    * Lays the text out with a width limit of width and unbounded height, and returns the rounded
    * height, never below the constraints' minimum height after minLines coercion. The result is
    * kept for the same width until an invalidation resets the cache to -1.
    */
   public final int computeIntrinsicWidth(int width, LayoutDirection layoutDirection) {
      int prevWidth = this.cachedWidth;
      int prevResult = this.cachedLineWidth;
      if (width != prevWidth || prevWidth == -1) {
         long constraints = ConstraintsFactory.create(0, width, 0, Integer.MAX_VALUE);
         if (this.minLines > 1) {
            constraints = this.applyMaxLines(constraints, layoutDirection);
         }

         MeasuredParagraph paragraph = this.createLayoutInput(constraints, layoutDirection);
         prevResult = MathUtils.roundToInt(paragraph.height);
         // prevWidth is reused here to hold the minimum height.
         prevWidth = ConstraintsUtils.getMinHeight(constraints);
         if (prevResult < prevWidth) {
            prevResult = prevWidth;
         }

         this.cachedWidth = width;
         this.cachedLineWidth = prevResult;
      }

      return prevResult;
   }

   public final MeasuredParagraph createLayoutInput(long constraints, LayoutDirection layoutDirection) {
      ParagraphMetrics paragraphIntrinsics = this.resolveParagraphIntrinsics(layoutDirection);
      // NotificationTemplates derives the final constraints from the intrinsic max width,
      // overflow, soft wrap and the given constraints.
      long finalConstraints = NotificationTemplates.finalConstraints(paragraphIntrinsics.getMaxWidth(), this.overflow, constraints, this.softWrap);
      boolean softWrap = this.softWrap;
      int overflow = this.overflow;
      int maxLines = this.maxLines;
      int lineCount;
      // One line when soft wrap is off and overflow is 2, 4 or 5, or when maxLines is below 1; for
      // example, maxLines 0 gives one line. Otherwise maxLines is used.
      if ((!softWrap && (overflow == 2 || overflow == 4 || overflow == 5)) || maxLines < 1) {
         lineCount = 1;
      } else {
         lineCount = maxLines;
      }

      return new MeasuredParagraph(paragraphIntrinsics, finalConstraints, lineCount, overflow);
   }

   public final boolean updateLayout(long constraints, LayoutDirection layoutDirection) {
      this.history = this.history << 2 | 3L;
      long constrained = constraints;
      if (this.minLines > 1) {
         constrained = this.applyMaxLines(constraints, layoutDirection);
      }

      // reuse the previous layout when the constraints allow it
      StoreViewModel prevLayoutWithTargetConstraints = this.layoutResult;
      // The previous result is reused only when its intrinsics are not stale and the direction
      // matches. In addition, either the constraints must be equal, or the widths must agree, the
      // new max height must not be below the previous height, and the previous layout must not
      // have exceeded it.
      if (prevLayoutWithTargetConstraints != null) {
         MeasuredParagraph prevLayoutInput = prevLayoutWithTargetConstraints.paragraph;
         LayoutInput prevLayoutInput1 = prevLayoutWithTargetConstraints.layoutInput;
         if (!prevLayoutInput.intrinsics.isStale() && layoutDirection == prevLayoutInput1.layoutDirection && (ConstraintsUtils.areEqual(constrained, prevLayoutInput1.constraints) || ConstraintsUtils.getMaxWidth(constrained) == ConstraintsUtils.getMaxWidth(prevLayoutInput1.constraints) && ConstraintsUtils.getMinWidth(constrained) == ConstraintsUtils.getMinWidth(prevLayoutInput1.constraints) && !(ConstraintsUtils.getMaxHeight(constrained) < prevLayoutInput.height) && !prevLayoutInput.exceeded)) {
            StoreViewModel prevLayoutWithTargetConstraints1 = this.layoutResult;
            prevLayoutWithTargetConstraints1.getClass();
            if (ConstraintsUtils.areEqual(constrained, prevLayoutWithTargetConstraints1.layoutInput.constraints)) {
               // Identical constraints are the only case that returns false, meaning the layout
               // did not change.
               return false;
            } else {
               StoreViewModel prevLayoutWithTargetConstraints2 = this.layoutResult;
               prevLayoutWithTargetConstraints2.getClass();
               // Only the height limit differs, so the measured paragraph is kept and just the
               // result is rebuilt with the new constraints.
               this.layoutResult = this.createLayoutResult(layoutDirection, constrained, prevLayoutWithTargetConstraints2.paragraph);
               return true;
            }
         }
      }

      AutoSizeBounds autoSizeBounds = this.autoSizeBounds;
      // With auto-size bounds the font size is searched before the layout. layoutDirection is
      // stored first because TextLayoutDensity.measureLayout reads it.
      if (autoSizeBounds != null) {
         this.layoutDirection = layoutDirection;
         long originalFontSize = this.style.spanStyle.fontSize;
         TextLayoutDensity layoutDensity = this.textLayoutDensity;
         if (layoutDensity == null) {
            layoutDensity = new TextLayoutDensity(this);
            this.textLayoutDensity = layoutDensity;
         }

         float step = layoutDensity.toPx2(autoSizeBounds.step);
         float min = layoutDensity.toPx2(autoSizeBounds.min);
         float max = layoutDensity.toPx2(autoSizeBounds.max);
         // The bounds are in pixels now; the search moves right down to sizes that overflow and
         // left up to sizes that fit.
         float middle = (min + max) / 2.0F;
         float right = max;
         float left = min;

         // binary search for the largest font size that does not overflow
         while (right - left >= step) {
            if (AutoSizeBounds.isOverflowing(layoutDensity.measureLayout(constrained, layoutDensity.pxToSp(middle)))) {
               right = middle;
            } else {
               left = middle;
            }

            middle = (left + right) / 2.0F;
         }

         // align the found size to the step and try one step more
         float aligned = (float) Math.floor((left - min) / step) * step + min;
         float next = step + aligned;
         long fontSize = layoutDensity.pxToSp(next <= max && !AutoSizeBounds.isOverflowing(layoutDensity.measureLayout(constrained, layoutDensity.pxToSp(next))) ? next : aligned);
         long resolvedFontSize;
         // An em result is resolved against the style's font size from before the search, through
         // TextUnitKt.resolveEmToPx.
         if (SpecializedSize.isEm(fontSize)) {
            resolvedFontSize = TextUnitKt.resolveEmToPx(originalFontSize, fontSize);
         } else {
            resolvedFontSize = fontSize;
         }

         TextLayoutDensity resultDensity = this.textLayoutDensity;
         if (resultDensity == null) {
            resultDensity = new TextLayoutDensity(this);
            this.textLayoutDensity = resultDensity;
         }

         StoreViewModel lastTextLayout = resultDensity.lastTextLayout;
         // If the last trial layout already used this font size and overflow, it becomes the
         // result without another layout.
         if (lastTextLayout != null) {
            LayoutInput lastInput = lastTextLayout.layoutInput;
            if (SpecializedSize.areEqual(resolvedFontSize, lastInput.style.spanStyle.fontSize) && lastInput.overflow == this.overflow) {
               this.layoutResult = lastTextLayout;
               return true;
            }
         }

         // measureLayout restored the original style after each trial, so the chosen size is
         // applied here; updateStyle clears the cached layout when the size differs.
         this.updateStyle(TextStyle.copy(this.style, 0L, resolvedFontSize, null, null, null, 0L, null, null, 0L, null, null, 16777213));
      }

      MeasuredParagraph layoutInput = this.createLayoutInput(constrained, layoutDirection);
      this.layoutResult = this.createLayoutResult(layoutDirection, constrained, layoutInput);
      return true;
   }

   /**
    * The first call only stores the density and its key. Later, a null density or a different
    * packed key clears the intrinsics, the result, the width cache and TextLayoutDensity, and logs
    * 1 in history. The same key keeps everything.
    */
   public final void updateDensity(Density density) {
      Density prevDensity = this.density;
      long packed;
      if (density != null) {
         packed = InlineDensityKt.packDensity(density.getDensity(), density.getFontScale());
      } else {
         packed = InlineDensityKt.unspecifiedDensity;
      }

      if (prevDensity == null) {
         this.density = density;
         this.densityKey = packed;
      } else {
         if (!(density != null && this.densityKey == packed)) {
            this.density = density;
            this.densityKey = packed;
            this.history = this.history << 2 | 1L;
            this.paragraphIntrinsics = null;
            this.layoutResult = null;
            this.cachedLineWidth = -1;
            this.cachedWidth = -1;
            this.textLayoutDensity = null;
         }
      }
   }

   public final ParagraphMetrics resolveParagraphIntrinsics(LayoutDirection layoutDirection) {
      ParagraphMetrics paragraphIntrinsics = this.paragraphIntrinsics;
      // Intrinsics are rebuilt when missing, when the direction changed, or when they report
      // stale. The style gets defaults for the direction, and null placeholders become an empty
      // list.
      if (paragraphIntrinsics == null || layoutDirection != this.layoutDirection || paragraphIntrinsics.isStale()) {
         this.layoutDirection = layoutDirection;
         AnnotatedString textStyle = this.textStyle;
         TextStyle style = TextStyleKt.resolveDefaults(this.style, layoutDirection);
         Density density = this.density;
         // Throws NullPointerException if no density was set.
         density.getClass();
         FontResolver fontResolver = this.fontResolver;
         List currentPlaceholders = this.placeholders;
         List placeholders = currentPlaceholders;
         if (currentPlaceholders == null) {
            placeholders = EmptyList.INSTANCE;
         }

         paragraphIntrinsics = new ParagraphMetrics(textStyle, style, placeholders, fontResolver, density, this.softWrap);
      }

      this.paragraphIntrinsics = paragraphIntrinsics;
      return paragraphIntrinsics;
   }

   public final void updateStyle(TextStyle newStyle) {
      // Compared before the assignment; only a layout-relevant difference clears the cached
      // intrinsics, result and width cache, while textLayoutDensity is kept.
      boolean same = newStyle.isLayoutEqual(this.style);
      this.style = newStyle;
      if (!same) {
         this.history <<= 2;
         this.paragraphIntrinsics = null;
         this.layoutResult = null;
         this.cachedLineWidth = -1;
         this.cachedWidth = -1;
      }
   }

   public final StoreViewModel createLayoutResult(LayoutDirection layoutDirection, long constraints, MeasuredParagraph paragraph) {
      // The width is the smaller of the intrinsic max width and the paragraph width; it is rounded
      // and, with the rounded height, clamped into the constraints.
      float width = Math.min(paragraph.intrinsics.getMaxWidth(), paragraph.width);
      List currentPlaceholders = this.placeholders;
      List placeholders = currentPlaceholders;
      if (currentPlaceholders == null) {
         placeholders = EmptyList.INSTANCE;
      }

      // size packs the width into the upper and the height into the lower 32 bits
      return new StoreViewModel(new LayoutInput(this.textStyle, this.style, placeholders, this.maxLines, this.softWrap, this.overflow, Objects.requireNonNull(this.density), layoutDirection, this.fontResolver, constraints), paragraph, ConstraintsFactory.constrain(constraints, (long) MathUtils.roundToInt(width) << 32 | MathUtils.roundToInt(paragraph.height) & 4294967295L));
   }

   /**
    * Reuses or replaces the lines resolver via DeviceUtils.getOrCreateCachedParams for the current
    * style, density, direction and font resolver. It then returns the constraints as adjusted by
    * coerceMinLines with minLines.
    */
   public final long applyMaxLines(long constraints, LayoutDirection layoutDirection) {
      LinesResolver prevResolver = this.resolver;
      TextStyle currentStyle = this.style;
      Density density = this.density;
      density.getClass();
      this.resolver = DeviceUtils.getOrCreateCachedParams(prevResolver, layoutDirection, currentStyle, density, this.fontResolver);
      return this.resolver.coerceMinLines(this.minLines, constraints);
   }

   @Override
   public final String toString() {
      StoreViewModel result = this.layoutResult;
      Object constraints = "null";
      String resultText;
      if (result != null) {
         resultText = "<TextLayoutResult>";
      } else {
         resultText = "null";
      }

      String densityText = InlineDensityKt.densityToString(this.densityKey);
      long history = this.history;
      StoreViewModel lastResult = this.layoutResult;
      if (lastResult != null) {
         LayoutInput input = lastResult.layoutInput;
         if (input != null) {
            // Constraints are shown through ConstraintsUtils, or as "null" when there is no
            // result.
            constraints = new ConstraintsUtils(input.constraints);
         }
      }

      StringBuilder sb = new StringBuilder();
      sb.append("MultiParagraphLayoutCache(textLayoutResult=");
      sb.append(resultText);
      sb.append(", ");
      sb.append("lastDensity=");
      sb.append(densityText);
      sb.append(", ");
      sb.append("history=");
      sb.append(history);
      sb.append(", ");
      sb.append("constraints=");
      sb.append(constraints);
      sb.append(')');
      return sb.toString();
   }
}
