/*
 * Composes one section of a column. When invoked with a ColumnScope, a Composer and a changed-flag
 * Integer, it wraps the optional leading and body functions into remembered composable lambdas and
 * builds a padded modifier whose height is capped. It then hands both lambdas, plus a remembered
 * ComposableSlot, to ComponentsKt.ActionItemList. The height cap comes from the padding, width,
 * minHeight and itemIndex fields. When the composer declines the work, skipToGroupEnd keeps the
 * previous output.
 */
package app.ui6;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.ColumnScope;
import app.layout.compose.ComposeDefaults;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.coroutines7.DependencyHolder;
import app.ui2.ScreenLambda;
import app.ui8.RouteData;
import app.units2.Dp;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.Modifier;
import zc.AppHelpers;
import java.util.WeakHashMap;

public final class LabeledSectionContent implements Function3 {
   public final Function3 leading;
   public final Function2 body;
   public final Integer width;
   public final int paddingStart;
   public final int paddingEnd;
   public final int minHeight;
   public final int itemIndex;
   public final DependencyHolder state;
   public final Function2 footer;
   public final RouteData theme;
   public final MutableState textStyle;
   public final int maxLines;
   public final Float alpha;
   public final MutableState titleStyle;
   public final MutableState subtitleStyle;
   public final ComposableLambda shape;
   public final int flags;

   public LabeledSectionContent(Function3 leading, Function2 body, Integer width, int paddingStart, int paddingEnd, int minHeight, int itemIndex, DependencyHolder state, Function2 footer, RouteData theme, MutableState textStyle, int maxLines, Float alpha, MutableState titleStyle, MutableState subtitleStyle, ComposableLambda shape, int flags) {
      this.leading = leading;
      this.body = body;
      this.width = width;
      this.paddingStart = paddingStart;
      this.paddingEnd = paddingEnd;
      this.minHeight = minHeight;
      this.itemIndex = itemIndex;
      this.state = state;
      this.footer = footer;
      this.theme = theme;
      this.textStyle = textStyle;
      this.maxLines = maxLines;
      this.alpha = alpha;
      this.titleStyle = titleStyle;
      this.subtitleStyle = subtitleStyle;
      this.shape = shape;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      ColumnScope column = (ColumnScope)first;
      Composer composer = (Composer)second;
      int changed = (Integer)third;
      // A null ColumnScope makes getClass throw NullPointerException; the scope is not used after
      // this check.
      column.getClass();
      // Work is requested unless changed & 17 equals 16: a changed of 16 gives false, while 17 or
      // 0 give true. ComposerUtils.shouldExecute makes the final choice together with the force
      // bit changed & 1.
      boolean shouldCompose = (changed & 17) != 16;
      int forceFlag = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
         Function3 leading = this.leading;
         DependencyHolder state = this.state;
         Dp widthPx = null;
         ComposableLambda leadingContent;
         // Each optional slot gets a distinct replace-group key per branch, so on recomposition
         // the composer can tell whether the slot switched between present and absent. The empty
         // group in the null case keeps the group structure balanced.
         if (leading != null) {
            composerImpl.startReplaceGroup(-1436568541);
            // The leading lambda captures state, footer, theme and textStyle along with the
            // leading function. A null leading function leaves leadingContent null for
            // ActionItemList.
            leadingContent = ComposableLambdaFactory.rememberComposableLambda(1431794164, new ScreenLambda(state, this.footer, this.theme, this.textStyle, leading, 9), composerImpl);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(-1434693321);
            composerImpl.endReplaceGroup();
            leadingContent = null;
         }

         Function2 body = this.body;
         Integer width = this.width;
         int paddingStart = this.paddingStart;
         int paddingEnd = this.paddingEnd;
         int itemIndex = this.itemIndex;
         ComposableLambda bodyContent;
         if (body != null) {
            composerImpl.startReplaceGroup(-1434558842);
            // The body lambda captures state, width, maxLines, itemIndex, paddingEnd, alpha,
            // paddingStart and titleStyle along with the body function.
            bodyContent = ComposableLambdaFactory.rememberComposableLambda(1212013557, new IndicatorContent(state, width, this.maxLines, itemIndex, paddingEnd, this.alpha, paddingStart, this.titleStyle, body), composerImpl);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(-1432378985);
            composerImpl.endReplaceGroup();
            bodyContent = null;
         }

         Modifier sizedModifier = ComposeTheme.sized(Modifier.Companion, ComposeTheme.defaultSize);
         // A null width skips the conversion and leaves widthPx null, which later counts as an
         // offset of 0.
         if (width == null) {
            composerImpl.startReplaceGroup(-1432142889);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(-323292822);
            float widthValue = AppHelpers.intToPx(composerImpl, width);
            composerImpl.endReplaceGroup();
            widthPx = new Dp(widthValue);
         }

         float widthOffset = widthPx != null ? widthPx.value : 0.0F;
         // startHeight is the converted paddingStart plus the converted width. availableHeight
         // converts paddingEnd - minHeight - itemIndex, for example 500 - 100 - 50 = 350, and a
         // negative difference is converted as it is.
         Dp startHeight = new Dp(AppHelpers.intToPx(composerImpl, paddingStart) + widthOffset);
         Dp availableHeight = new Dp(AppHelpers.intToPx(composerImpl, paddingEnd - this.minHeight - itemIndex));
         // the smaller of the two heights caps the section
         Modifier limitedModifier = SizeModifiers.heightIn(sizedModifier, 0.0F, (startHeight.compareTo(availableHeight) > 0 ? availableHeight : startHeight).value, 1);
         WeakHashMap cache = ComposeDefaults.cache;
         // The padding spacing is read from the theme on every composition. The trailing
         // ComposableSlot lambda captures subtitleStyle, shape, state and flags.
         ComponentsKt.ActionItemList(leadingContent, bodyContent, false, ComposeTheme.withPadding(limitedModifier, ComposeTheme.themeOf(composerImpl).spacing), ComposableLambdaFactory.rememberComposableLambda(-300078998, new ComposableSlot(this.subtitleStyle, this.shape, state, this.flags), composerImpl), composerImpl, 199680, 4);
      } else {
         composerImpl.skipToGroupEnd();
      }

      return Unit2.INSTANCE;
   }
}
