/*
 * One Function2 class serves as nineteen shared constants, and each constant's id picks the branch
 * that invoke runs. Every id except 8 treats the arguments as a composer and an int and opens a
 * replace group with a fixed key. It then yields a color, which is either LocalContentColor or a
 * value passed through MessageFormatter.l. That value is ColorFormat.UNSPECIFIED or a field of the
 * ColorScheme read from ThemeSelector.primaryStyle. Id 8 instead runs a Function0 and returns
 * Unit. The constant names say little about the result: the typography and shape constants also
 * yield colors.
 */
package app.ui6;

import d4.ColorFormat;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import theme.ColorScheme;
import theme.ThemeSelector;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import datastore.MessageFormatter;
import androidx.compose.material3.ContentColorKt;

public final class ThemeValueProvider implements Function2 {
   /**
    * For the typography ids 11 to 14, invoke resolves primaryContainer, onPrimaryContainer,
    * primaryContainer and onPrimaryContainer from the scheme. The shape ids 15 to 17 resolve
    * background, onBackground and background.
    */
   public static final ThemeValueProvider BodyTypography = new ThemeValueProvider(11);
   public static final ThemeValueProvider ButtonTypography = new ThemeValueProvider(13);
   public static final ThemeValueProvider CaptionTypography = new ThemeValueProvider(12);
   /**
    * Ids 0, 3, 4, 6, 9 and 10 all pass ColorFormat.UNSPECIFIED rather than a scheme value, so
    * DefaultColor, BackgroundColor, SurfaceColor, OnPrimaryColor, DefaultTypography and
    * HeadlineTypography differ only in their group key.
    */
   public static final ThemeValueProvider DefaultColor = new ThemeValueProvider(0);
   /**
    * Id 18 has no case of its own, so it falls to the default branch and resolves onBackground
    * from the scheme. That is the same value as LargeShapes (id 16), under a different group key.
    */
   public static final ThemeValueProvider DefaultContentAlpha = new ThemeValueProvider(18);
   public static final ThemeValueProvider DefaultShapes = new ThemeValueProvider(15);
   public static final ThemeValueProvider DefaultTypography = new ThemeValueProvider(9);
   public static final ThemeValueProvider ErrorColor = new ThemeValueProvider(5);
   public static final ThemeValueProvider HeadlineTypography = new ThemeValueProvider(10);
   public static final ThemeValueProvider LargeShapes = new ThemeValueProvider(16);
   public static final ThemeValueProvider OnPrimaryColor = new ThemeValueProvider(6);
   public static final ThemeValueProvider OnSecondaryColor = new ThemeValueProvider(7);
   public static final ThemeValueProvider OverlineTypography = new ThemeValueProvider(14);
   /**
    * PrimaryColor, SecondaryColor and ErrorColor follow the nearest provider of LocalContentColor
    * at the call site rather than ThemeSelector.primaryStyle.
    */
   public static final ThemeValueProvider PrimaryColor = new ThemeValueProvider(1);
   /**
    * ResetAction must be invoked with a Function0 and a Number rather than a composer, unlike
    * every other constant.
    */
   public static final ThemeValueProvider ResetAction = new ThemeValueProvider(8);
   public static final ThemeValueProvider SecondaryColor = new ThemeValueProvider(2);
   public static final ThemeValueProvider SmallShapes = new ThemeValueProvider(17);
   public static final ThemeValueProvider SurfaceColor = new ThemeValueProvider(4);
   public static final ThemeValueProvider BackgroundColor = new ThemeValueProvider(3);
   // Selects which value this instance resolves in invoke.
   public final int id;

   @Override
   public final Object invoke(Object first, Object second) {
      // Any id outside 0 to 17 reaches the default branch. Each composer branch casts the
      // arguments before opening a group, so a first argument that is not a ComposerImpl, or a
      // second that is not a Number, throws ClassCastException first.
      switch (this.id) {
         default: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            // Each branch opens its group with its own fixed key, so two ids that resolve the same
            // value, such as 11 and 13, still occupy distinct groups.
            composerImpl.startReplaceGroup(-1782608461);
            // Consuming the composition local ties the result to whichever ColorScheme is provided
            // above this call site.
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground);
         }
         // Cases 1, 2 and 5 read LocalContentColor directly and call endReplaceGroup themselves before returning.
         // The other composer branches pass false to d_2.l instead.
         case 1: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-58592012);
            Object color = composerImpl.consume(ContentColorKt.getLocalContentColor());
            long value = ColorFormat.unbox(color);
            composerImpl.endReplaceGroup();
            return color;
         }
         case 2: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(1774001231);
            Object color = composerImpl.consume(ContentColorKt.getLocalContentColor());
            long value = ColorFormat.unbox(color);
            composerImpl.endReplaceGroup();
            return color;
         }
         case 3: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-479591306);
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
         case 4: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-850265931);
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
         case 5: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-395266157);
            Object color = composerImpl.consume(ContentColorKt.getLocalContentColor());
            long value = ColorFormat.unbox(color);
            composerImpl.endReplaceGroup();
            return color;
         }
         case 6: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-1828108413);
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
         case 7: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(1484771576);
            // OnSecondaryColor resolves the scheme's primary color, and this is the only branch
            // that reads primary.
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primary);
         }
         // The only branch whose first argument is the reset callback (a Function0) and whose second
         // argument is unboxed as a float. Handing this branch a composer, or handing the callback
         // to any other id, throws ClassCastException.
         case 8: {
            Function0 target = (Function0)first;
            ((Number)second).floatValue();
            // A null target throws NullPointerException here, before invoke() runs.
            target.getClass();
            // Runs the callback synchronously on the calling thread. The float read from the
            // second argument is discarded, and any exception thrown by the callback propagates
            // out of invoke.
            target.invoke();
            return Unit.INSTANCE;
         }
         case 9: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(747063372);
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
         case 10: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-1568346957);
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
         case 11: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-448587494);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primaryContainer);
         }
         case 12: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(2036476217);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onPrimaryContainer);
         }
         case 13: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-694123292);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primaryContainer);
         }
         case 14: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(644640131);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onPrimaryContainer);
         }
         case 15: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(1500021361);
            // Ids 15 and 17 both read background; only their group keys tell them apart.
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background);
         }
         case 16: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(-309882224);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground);
         }
         case 17: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(155930836);
            return MessageFormatter.l(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background);
         }
         case 0: {
            Composer composer = (Composer)first;
            ((Number)second).intValue();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceGroup(1566478880);
            // Every branch that calls MessageFormatter.l passes false as its second argument, so
            // those branches vary only in the group key and in the color given as the third
            // argument.
            return MessageFormatter.l(composerImpl, false, ColorFormat.UNSPECIFIED);
         }
      }
   }

   /**
    * Accepts any int without checking. An id outside 0 to 17 is not rejected here and resolves
    * through the default branch on each invoke.
    */
   public ThemeValueProvider(int id) {
      this.id = id;
   }
}
