/*
 * Packs many unrelated two-argument callbacks into one Function2, with the int kind choosing the
 * branch that invoke runs. Some kinds are composable bodies that take a Composer and change flags
 * and return Unit2. Others copy system-bar insets into InsetsLayoutParams margins or padding, or
 * take an index and an item and return one of the item's fields. The rest build system-bar colors,
 * save a LazyListState, compare map items by name or open settings search. The caller must pass
 * arguments of the types the chosen kind casts to, or the cast throws ClassCastException.
 */
package app.dispatch4;

import android.os.Bundle;

import com.dradenia.android.library.drariNoV2.domain.model.Review;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.features.getLocation.GetLocationCustom;

import d4.ColorFormat;
import d4.ColorFormat;

import app.settings2.SettingsSearchFragment;

import app.ui4.InsetsLayoutParams;
import app.ui4.SystemBarsColors;
import app.ui4.ViewHelper;

import app.values.Unit2;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.ProvidableCompositionLocal;

import androidx.core.view.WindowInsetsCompat;

import app.common.AppUtils;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import app.ui6.ResourceImage;

import kotlin.math.MathKt;

import kotlin.collections.CollectionsKt;

import routeplanner.TimestampedValue;

import app.altitude.ThemeConstants;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.context.DisplayUtils;
import app.context.ResourceUtils;

import app.mapitems.MapDocument;
import app.overlay.MapItem;

import androidx.compose.runtime.saveable.SaverScope;

import app.dialog.BaseDrawerActivity;

import app.search.SearchParams;

import app.geocaching2.GeocachingUtils;

import kotlin.jvm.functions.Function2;

public final class ComposeSwitchLambda implements Function2 {
    /**
     * Set once at construction. Any value outside 0 to 28, negatives included, falls to the
     * default branch, which reads a GetLocationCustom id.
     */
    public final int kind;

    /**
     * Selects kind 18 whatever the argument is, so invoke on an instance built this way reaches
     * the branch that throws IllegalStateException.
     */
    public ComposeSwitchLambda(int i) {
        this.kind = 18;
    }

    /**
     * The byte parameter only separates this overload from the single-int one; its value is never
     * read, and i becomes the kind as given.
     */
    public ComposeSwitchLambda(int i, byte b) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                // Orders two map items by the string form of the display name MapDocument derives
                // for each, using String.compareTo, so the order is case-sensitive by UTF-16 code
                // unit: "Zoo" sorts before "apple" because 'Z' is 90 and 'a' is 97.
                MapItem it1 = (MapItem) arg0;
                MapItem it2 = (MapItem) arg1;
                
                return MapDocument.fromKmlData(it1).getDisplayName().toString().compareTo(MapDocument.fromKmlData(it2).getDisplayName().toString());
            case 1:
                // Bit 0 of the change flags, and whether the low two bits differ from 2, go to
                // shouldExecute: changed = 2 passes 0 and false, and changed = 3 passes 1 and
                // true.
                ComposerImpl composerImpl1 = (ComposerImpl) ((Composer) arg0);
                int changed1 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl1, changed1 & 1, (changed1 & 3) != 2)) {
                    // Shows the battery-optimization problem text as a styled label, with the
                    // optional styling arguments left at zero or null.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.problem_battery_optimization, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl1, 8, 0, 524286);
                } else {
                    // When shouldExecute declines, skipToGroupEnd moves the composer past this
                    // group so the earlier output stays in place without being emitted again.
                    composerImpl1.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 2:
                // Copies the left and right system insets, measured over ViewHelper.insetTypes,
                // into the left and right margins; top and bottom are left untouched.
                InsetsLayoutParams applyInsetsListener = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets = (WindowInsetsCompat) arg1;
                int[] iArr = ViewHelper.insetTypes;
                
                
                applyInsetsListener.leftMargin = ViewHelper.getLeftInset(insets, iArr);
                applyInsetsListener.rightMargin = ViewHelper.getRightInset(insets, iArr);
                return Unit2.INSTANCE;
            case 3:
                // Takes the same source as kind 2 but sets the left inset as a margin and the
                // bottom inset as padding.
                InsetsLayoutParams applyInsetsListener2 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets2 = (WindowInsetsCompat) arg1;
                int[] iArr2 = ViewHelper.insetTypes;
                
                
                applyInsetsListener2.leftMargin = ViewHelper.getLeftInset(insets2, iArr2);
                applyInsetsListener2.bottomPadding = ViewHelper.getBottomInset(insets2, iArr2);
                return Unit2.INSTANCE;
            case 4:
                // Shows a range-slider screen in FullScreenMode.Y, titled with the projection
                // string and showing the projection icon, with the remaining nullable and zero
                // arguments left unset.
                ComposerImpl composerImpl4 = (ComposerImpl) ((Composer) arg0);
                int changed4 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl4, changed4 & 1, (changed4 & 3) != 2)) {
                    RichTextComponents.showRangeSlider(FullScreenMode.Y, new AnnotatedText(R.string.projection, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_projection, 6, null), null, null, 0L, 0L, null, composerImpl4, 70, 248);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 5:
                // Renders ThemedContent with the light theme constant and false as its first
                // argument, under the same skip rule as kind 1.
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) arg0);
                int changed5 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl, changed5 & 1, (changed5 & 3) != 2)) {
                    ThemeSelector.ThemedContent(false, ThemeConstants.lightTheme, composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 6:
                // Sets the top inset as a margin and the side insets as padding. It then stores in
                // unconsumedWindowInsets what ViewHelper.applyInsets returns for these insets with
                // the value 16 and the same inset types.
                InsetsLayoutParams insets3 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets4 = (WindowInsetsCompat) arg1;
                int[] iArr3 = ViewHelper.insetTypes;
                
                
                insets3.topMargin = ViewHelper.getTopInset(insets4, iArr3);
                insets3.leftPadding = ViewHelper.getLeftInset(insets4, iArr3);
                insets3.rightPadding = ViewHelper.getRightInset(insets4, iArr3);
                insets3.unconsumedWindowInsets = ViewHelper.applyInsets(insets4, 16, iArr3);
                return Unit2.INSTANCE;
            case 7:
                ((Integer) arg0).intValue();
                // The Integer argument is only unboxed, so a null or non-Integer first argument
                // throws, but the result comes solely from the SensorInfo's createdAt.
                SensorInfo sensorInfo = (SensorInfo) arg1;
                
                return sensorInfo.createdAt;
            case 8:
                ((Integer) arg0).intValue();
                // Identical to kind 7; both return createdAt.
                SensorInfo sensorInfo2 = (SensorInfo) arg1;
                
                return sensorInfo2.createdAt;
            case 9:
                // Draws a top section header with the add string; kind 10 does the same with the
                // info string.
                ComposerImpl composerImpl2 = (ComposerImpl) ((Composer) arg0);
                int changed9 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl2, changed9 & 1, (changed9 & 3) != 2)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.add, new AnnotatedText[0], 0L, 252), null, null, composerImpl2, 8, 14);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 10:
                ComposerImpl composerImpl3 = (ComposerImpl) ((Composer) arg0);
                int changed10 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl3, changed10 & 1, (changed10 & 3) != 2)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.info, new AnnotatedText[0], 0L, 252), null, null, composerImpl3, 8, 14);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 11:
                InsetsLayoutParams applyInsetsListener3 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets5 = (WindowInsetsCompat) arg1;
                int[] iArr4 = ViewHelper.insetTypes;
                int i = RoutePlannerActivity.$stable;
                
                
                // The top margin is 56 run through DisplayUtils.dpToSystemPixels and rounded, plus
                // the top inset: if the conversion gives 112.4 and the inset is 48, the margin is
                // 112 + 48 = 160.
                applyInsetsListener3.topMargin = MathKt.roundToInt(DisplayUtils.dpToSystemPixels((float) 56.0d)) + ViewHelper.getTopInset(insets5, iArr4);
                // The right margin is the half component padding plus the right inset.
                applyInsetsListener3.rightMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_half) + ViewHelper.getRightInset(insets5, iArr4);
                return Unit2.INSTANCE;
            case 12:
                // Sets only the left margin; kinds 13 and 15 likewise set a single margin and
                // leave the others as they were.
                InsetsLayoutParams applyInsetsListener4 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets6 = (WindowInsetsCompat) arg1;
                int[] iArr5 = ViewHelper.insetTypes;
                int i2 = RoutePlannerActivity.$stable;
                
                
                applyInsetsListener4.leftMargin = ViewHelper.getLeftInset(insets6, iArr5);
                return Unit2.INSTANCE;
            case 13:
                InsetsLayoutParams applyInsetsListener5 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets7 = (WindowInsetsCompat) arg1;
                int[] iArr6 = ViewHelper.insetTypes;
                int i3 = RoutePlannerActivity.$stable;
                
                
                applyInsetsListener5.rightMargin = ViewHelper.getRightInset(insets7, iArr6);
                return Unit2.INSTANCE;
            case 14:
                // Combines kind 12 with the top rule of kind 11: a left inset margin plus the same
                // rounded 56-unit offset over the top inset.
                InsetsLayoutParams applyInsetsListener6 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets8 = (WindowInsetsCompat) arg1;
                int[] iArr7 = ViewHelper.insetTypes;
                int i4 = RoutePlannerActivity.$stable;
                
                
                applyInsetsListener6.leftMargin = ViewHelper.getLeftInset(insets8, iArr7);
                applyInsetsListener6.topMargin = MathKt.roundToInt(DisplayUtils.dpToSystemPixels((float) 56.0d)) + ViewHelper.getTopInset(insets8, iArr7);
                return Unit2.INSTANCE;
            case 15:
                // Sets only the right margin, with the same half-padding offset as kind 11.
                InsetsLayoutParams applyInsetsListener7 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets9 = (WindowInsetsCompat) arg1;
                int[] iArr8 = ViewHelper.insetTypes;
                int i5 = RoutePlannerActivity.$stable;
                
                
                applyInsetsListener7.rightMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_half) + ViewHelper.getRightInset(insets9, iArr8);
                return Unit2.INSTANCE;
            case 16:
                ((Integer) arg0).getClass();
                // The Integer argument is only null-checked through getClass; the returned value
                // is the item's timestamp.
                TimestampedValue timestampedValue = (TimestampedValue) arg1;
                int i6 = RoutePlannerActivity.$stable;
                
                
                return timestampedValue.getTimestamp();
            case 17:
                InsetsLayoutParams applyInsetsListener8 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets10 = (WindowInsetsCompat) arg1;
                int[] iArr9 = ViewHelper.insetTypes;
                int i7 = RoutePlannerActivity.$stable;
                
                
                // The left margin is the left inset plus 36 converted and rounded: with an inset
                // of 0 and a conversion result of 72.6, the margin is 73.
                applyInsetsListener8.leftMargin = ViewHelper.getLeftInset(insets10, iArr9) + MathKt.roundToInt(DisplayUtils.dpToSystemPixels((float) 36.0d));
                return Unit2.INSTANCE;
            // Case 18 (gb.AppUtils.ColorLegend) is built by no site; it stands in ComposeSwitchLambdaUnbuiltCases.java.
            case 18:
                throw new IllegalStateException("ComposeSwitchLambda case 18 not written");
            case 19:
                ComposerImpl composerImpl5 = (ComposerImpl) ((Composer) arg0);
                ((Integer) arg1).getClass();
                // Kinds 19 to 21 build the same SystemBarsColors and differ only in the
                // replaceable-group key. Each start has its paired end, which keeps the composer's
                // groups balanced.
                composerImpl5.startReplaceableGroup(1124447713);
                ProvidableCompositionLocal themeStyle = ThemeSelector.primaryStyle;
                // Reads the primaryContainer color of the theme from the primaryStyle composition
                // local twice: once as ARGB and once tested for luminance above 0.5, so 0.8 gives
                // true and 0.3 gives false. The other slots get the default color's ARGB and the
                // immersive navigation-bar color resource twice, each followed by false.
                SystemBarsColors systemBarsColors = new SystemBarsColors(ColorFormat.toArgb(((ColorScheme) composerImpl5.consume(themeStyle)).primaryContainer), ColorFormat.luminance(((ColorScheme) composerImpl5.consume(themeStyle)).primaryContainer) > 0.5f, ColorFormat.toArgb(ColorFormat.DEFAULT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                composerImpl5.endReplaceableGroup();
                return systemBarsColors;
            case 20:
                ComposerImpl composerImpl6 = (ComposerImpl) ((Composer) arg0);
                ((Integer) arg1).getClass();
                composerImpl6.startReplaceableGroup(214349910);
                ProvidableCompositionLocal themeStyle2 = ThemeSelector.primaryStyle;
                SystemBarsColors systemBarsColors2 = new SystemBarsColors(ColorFormat.toArgb(((ColorScheme) composerImpl6.consume(themeStyle2)).primaryContainer), ColorFormat.luminance(((ColorScheme) composerImpl6.consume(themeStyle2)).primaryContainer) > 0.5f, ColorFormat.toArgb(ColorFormat.DEFAULT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                composerImpl6.endReplaceableGroup();
                return systemBarsColors2;
            case 21:
                ComposerImpl composerImpl7 = (ComposerImpl) ((Composer) arg0);
                ((Integer) arg1).getClass();
                composerImpl7.startReplaceableGroup(1240595923);
                ProvidableCompositionLocal themeStyle3 = ThemeSelector.primaryStyle;
                SystemBarsColors systemBarsColors3 = new SystemBarsColors(ColorFormat.toArgb(((ColorScheme) composerImpl7.consume(themeStyle3)).primaryContainer), ColorFormat.luminance(((ColorScheme) composerImpl7.consume(themeStyle3)).primaryContainer) > 0.5f, ColorFormat.toArgb(ColorFormat.DEFAULT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                composerImpl7.endReplaceableGroup();
                return systemBarsColors3;
            case 22:
                // Saves a LazyListState: the scope is unused and the state becomes a two-element
                // list of the first visible item index and its scroll offset, so item 5 scrolled
                // by 30 pixels saves as [5, 30].
                SaverScope serializer = (SaverScope) arg0;
                Integer[] numArr = new Integer[2];
                LazyListState itemState = (LazyListState) arg1;
                numArr[0] = itemState.getFirstVisibleItemIndex();
                numArr[1] = itemState.getFirstVisibleItemScrollOffset();
                return CollectionsKt.listOf(numArr);
            case 23:
                // Shows the same battery-optimization label as kind 1, under its own kind number.
                ComposerImpl composerImpl8 = (ComposerImpl) ((Composer) arg0);
                int changed23 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl8, changed23 & 1, (changed23 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.problem_battery_optimization, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl8, 8, 0, 524286);
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 24:
                ((Integer) arg0).intValue();
                // Returns the review's id; the index argument is only unboxed.
                Review it4 = (Review) arg1;
                
                return it4.getId();
            case 25:
                InsetsLayoutParams applyInsetsListener9 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets11 = (WindowInsetsCompat) arg1;
                
                // Pads the bottom by ViewHelper.getTotalInset plus the double component padding;
                // kind 26 adds the same sum as a bottom margin instead.
                applyInsetsListener9.bottomPadding = ViewHelper.getTotalInset(insets11) + ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                return Unit2.INSTANCE;
            case 26:
                InsetsLayoutParams applyInsetsListener10 = (InsetsLayoutParams) arg0;
                WindowInsetsCompat insets12 = (WindowInsetsCompat) arg1;
                
                applyInsetsListener10.bottomMargin = ViewHelper.getTotalInset(insets12) + ResourceUtils.getDimenPixels(R.dimen.component_padding_double);
                return Unit2.INSTANCE;
            case 27:
                // Shows the sort hint for custom locations as a styled label, with the same skip
                // handling as kind 1.
                ComposerImpl composerImpl9 = (ComposerImpl) ((Composer) arg0);
                int changed27 = (Integer) arg1;
                if (ComposerUtils.shouldExecute(composerImpl9, changed27 & 1, (changed27 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.custom_locations_sort_hint, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl9, 8, 0, 524286);
                } else {
                    composerImpl9.skipToGroupEnd();
                }
                
                return Unit2.INSTANCE;
            case 28:
                BaseDrawerActivity registerFragment = (BaseDrawerActivity) arg0;
                SearchParams params = (SearchParams) arg1;
                // Stores the query in the new fragment's arguments under "query", where Bundle
                // accepts a null string too. The arguments are set before the fragment goes to
                // showDialogForClass, since Fragment.setArguments throws once the fragment is
                // added and its state is saved.
                String query = params.getQuery();
                SettingsSearchFragment settingsSearchFragment = new SettingsSearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("query", query);
                settingsSearchFragment.setArguments(bundle);
                GeocachingUtils.showDialogForClass(settingsSearchFragment, registerFragment);
                return Unit2.INSTANCE;
            default:
                ((Integer) arg0).intValue();
                // Only the GetLocationCustom's id is returned, and the first argument is just
                // unboxed.
                GetLocationCustom getLocationCustom = (GetLocationCustom) arg1;
                
                return getLocationCustom.id;
        }
    }
}
