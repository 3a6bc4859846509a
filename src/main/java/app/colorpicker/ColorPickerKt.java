/*
 * Builds the Compose screens of a colour picker: a wrapping row of swatches, three preset
 * palettes, a 9×13 HSV grid, one numeric row per colour channel, a hex text field, and a clickable
 * row with a swatch. Each composable first folds its arguments into a $dirty mask and lets
 * ComposerUtils.shouldExecute decide whether to run the body. The body caches derived lists and
 * callbacks through rememberedValue/updateRememberedValue. On exit it registers a restart lambda
 * from endRestartGroup so the same call can be replayed. The palette, grid and selector screens
 * pass their cached item builder to CommonUtils.LazyColumn together with the caller's list state
 * and padding. colorItemList keeps channel texts in a snapshot list with a sync effect keyed by
 * the colour, and hexFromComponents parses such texts back into a 24-bit colour.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import android.graphics.Color;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.ui2.ActionFunction;

import app.callbacks2.ActionDispatcher;

import com.dradenia.android.library.androidCore.settings.values.PrefEnum;

import app.ui.common.CommonUtils;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.IllustrationLayout;
import app.ui6.RichTextComponents;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;

import androidx.compose.foundation.layout.PaddingValues;

import d4.ColorFormat;

import app.dashboard.edit.ComposeContentLambda;
import app.dashboard.edit.ScreenLambda;

import app.dispatch.ComposeScreenContent;

import extensions.ComposeHelpers;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import app.graphics.ColorUtils;
import app.graphics.ThemeColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import listitems.ConfigFactory;

import weltatra.android.locus.R;

import app.compose.PanelContent;

import app.ui.content.CallbackMutableState;

import app.rating.PrefLazyInitializer;

import app.remote.ShowScreenLambda;

import app.settings2.SettingsListContent;

import app.settings.ui2.ComposeLambda;

import app.locus.ui.ComposeSlotLambda;

import sync.ChannelSyncJob;

import app.colorpicker.ColorValueLambda;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.WindowInfo;

public abstract class ColorPickerKt {

    /**
     * hsvGradientGrid indexes this by grid row 0–8 and uses it as HSV saturation. It stays at full
     * saturation for rows 0–3 and then falls to 0.15, so lower rows turn pale.
     */
    public static final float[] alphaSteps = {1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.62F, 0.45F, 0.3F, 0.15F};
    /**
     * Also indexed by grid row, but used as HSV brightness: rows 0–2 are darkened (0.45, 0.62,
     * 0.8) and rows 3–8 are at full value. Both arrays need nine entries, one per row.
     */
    public static final float[] alphaStepsReversed = {0.45F, 0.62F, 0.8F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final androidx.compose.runtime.internal.ComposableLambda transitionLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda contentLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda dismissLambda;

    static {
        // Each lambda is built once when the class loads, under its own fixed key. hexColorField
        // passes transitionLambda into a slot of its text input.
        PrefLazyInitializer transitionContent = new PrefLazyInitializer(26);
        transitionLambda = app.persistent3.ComposableLambdaFactory.instance(transitionContent, false, -860680572);
        PrefLazyInitializer contentContent = new PrefLazyInitializer(27);
        contentLambda = app.persistent3.ComposableLambdaFactory.instance(contentContent, false, -1296623290);
        ComposeSlotLambda dismissContent = new ComposeSlotLambda(6);
        dismissLambda = app.persistent3.ComposableLambdaFactory.instance(dismissContent, false, -668885274);
    }

    /**
     * Shows a heading and a wrapping row of colour swatches. Bit i of defaults marks parameter i
     * as omitted. Only footerToolbar (0x10), imageLayout (0x20) and contentTopPadding (0x40) have
     * defaults: null, IllustrationLayout.TOP_16 and Integer.MAX_VALUE.
     */
    public static final void showColorList(AnnotatedText title, List colors, kotlin.jvm.functions.Function1 onColorClick,
            kotlin.jvm.functions.Function1 onColorLongClick, kotlin.jvm.functions.Function1 footerToolbar, IllustrationLayout imageLayout, int contentTopPadding,
            androidx.compose.runtime.Composer composer, int changed, int defaults) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(45401614);
        // Each parameter owns three bits of $dirty, starting at bit 1: title 0xe, colors 0x70,
        // onColorClick 0x380, and so on. A slot reads 2 for unchanged, 4 for changed, 3 for
        // static. A new colors list sets 32 and an equal one sets 16.
        int $dirty = changed | ($composer.changedInstance(title) ? 4 : 2) | ($composer.changed(colors) ? 32 : 16)
                | ($composer.changedInstance(onColorClick) ? 256 : 128) | ($composer.changedInstance(onColorLongClick) ? 2048 : 1024);
        int footerDefault = defaults & 0x10;
        int $dirty1;
        kotlin.jvm.functions.Function1 footer;
        if (footerDefault != 0) {
            // An omitted argument is marked static without being compared. 0x6000 is 3 in the
            // footer's slot (bits 13–15), so the footer can never force the body to run.
            $dirty1 = $dirty | 0x6000;
            footer = footerToolbar;
        } else {
            footer = footerToolbar;
            $dirty1 = $dirty | ($composer.changedInstance(footerToolbar) ? 16384 : 8192);
        }
        int layoutDefault = defaults & 0x20;
        // For the enum, its ordinal is compared, or -1 for null. Two equal constants therefore
        // count as unchanged.
        int $dirty2 = $dirty1 | (layoutDefault != 0 ? 196608
                : $composer.changed(imageLayout == null ? -1 : imageLayout.ordinal()) ? 131072 : 65536);
        // The same pattern is used for the padding: 0x180000 is 3 in slot 6 (bits 19–21).
        int paddingDefault = defaults & 0x40;
        int $dirty3;
        if (paddingDefault != 0) {
            $dirty3 = $dirty2 | 0x180000;
        } else {
            $dirty3 = $dirty2 | ($composer.changed(contentTopPadding) ? 1048576 : 524288);
        }
        kotlin.jvm.functions.Function1 footerResult;
        IllustrationLayout layout;
        // 0x92493 keeps bit 0 plus bit 1 of each of the seven slots. Skipping is allowed only when
        // the result is 599186 (0x92492), meaning every slot reads 2 or 3 and there is no forced
        // run. A single changed argument (4 in its slot) makes this test true.
        if (ComposerUtils.shouldExecute($composer, $dirty3 & 1, (0x92493 & $dirty3) != 599186)) {
            // Defaults are resolved only inside the running branch.
            kotlin.jvm.functions.Function1 footerValue = footerDefault != 0 ? null : footer;
            if (layoutDefault != 0) {
                layout = IllustrationLayout.TOP_16;
            } else {
                layout = imageLayout;
            }
            // The default Integer.MAX_VALUE puts no cap on how many lines the swatch row may wrap
            // to.
            contentTopPadding = paddingDefault != 0 ? Integer.MAX_VALUE : contentTopPadding;
            // $dirty3 & 0xe hands title's slot straight through as the first slot of
            // showTopSection.
            ComponentsKt.showTopSection(title, layout, null, $composer, $dirty3 & 0xe | 8 | $dirty3 >> 9 & 0x380, 10);
            // Swatches wrap with 8 dp gaps in both directions. The item lambda is remembered under
            // key 1338497673 and captures the colours, both click handlers and the resolved
            // footer. The constant 0x180000 marks that lambda (FlowRow slot 6) as static.
            androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical horizontalArrangement = ComposeHelpers.spacedBy(8.0F);
            androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical verticalArrangement = ComposeHelpers.spacedBy(8.0F);
            // FlowRow(modifier, h, v, maxItemsInEachRow, maxLines, overflow, content): the padding flags at 0x380000 shift right by 6 to land at maxLines' 0xe000.
            androidx.compose.foundation.layout.FlowLayoutKt.FlowRow(ComposeHelpers.padding(androidx.compose.ui.Modifier.Companion, 8.0F, 8.0F, 3), horizontalArrangement, verticalArrangement,
                    Integer.MAX_VALUE, contentTopPadding, null,
                    (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1338497673, true, new ComposeScreenContent(colors, onColorClick, onColorLongClick,
                            footerResult = footerValue, 6), $composer, 54),
                    $composer, 0x180000 | 0xe000 & $dirty3 >> 6, 40);
        } else {
            // A skipped call does not resolve defaults, so the raw arguments are kept for the
            // restart lambda.
            $composer.skipToGroupEnd();
            layout = imageLayout;
            footerResult = footer;
        }
        // The scope may be null. When present, its lambda replays this call with the resolved
        // arguments plus the original changed and defaults, so the defaults apply again on the
        // next run.
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ShowScreenLambda(title, colors, onColorClick, onColorLongClick, footerResult, layout,
                    contentTopPadding, changed, defaults));
        }
    }

    /**
     * Lists three palettes in a lazy column and reports the picked colour through onColorSelected.
     * A slot the caller already filled in changed (any bit in (changed & 6) and so on) is taken as
     * is and not compared again.
     */
    public static final void colorPresetsSection(int currentColor, kotlin.jvm.functions.Function1 onColorSelected, androidx.compose.foundation.lazy.LazyListState state,
            PaddingValues showSearch, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(57419111);
        int $dirty;
        if ((changed & 6) == 0) {
            $dirty = ($composer.changed(currentColor) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= $composer.changedInstance(onColorSelected) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            $dirty |= $composer.changed(state) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            $dirty |= $composer.changed(showSearch) ? 2048 : 1024;
        }
        // 0x493 keeps bit 0 plus bit 1 of the four slots. 1170 (0x492) means all four are
        // unchanged or static and there is no forced run.
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x493) != 1170)) {
            int screenWidth = DisplayUtils.screenWidth;
            // The primary colour comes from the dark or light scheme, chosen by the isDarkMode
            // boolean resource. The palettes below are rebuilt whenever this int differs from the
            // previous pass.
            int appBrandInt = ColorFormat.toArgb((ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)
                    ? AppContextHolder.getApp().getColorSchemes().dark
                    : AppContextHolder.getApp().getColorSchemes().light).primary);
            boolean brandChanged = $composer.changed(appBrandInt);
            // rememberedValue reads the next slot of this group in call order. Every remember step
            // below must run on every pass in the same order, or a later read would return another
            // step's value.
            Object palettes = $composer.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (brandChanged || palettes == empty) {
                // Palettes in display order: the material colours, four application colours
                // (brand, scheme primary, window background, accent) and twenty reordered
                // secondary colours.
                PaletteItem[] items = new PaletteItem[3];
                AnnotatedText primaryTitle = new AnnotatedText(R.string.color_picker_primary_colors,
                        new AnnotatedText[0], 0L, 252);
                List primaryColors = kotlin.collections.ArraysKt.toList(ColorUtils.materialColors);
                items[0] = new PaletteItem(primaryTitle, primaryColors);
                AnnotatedText applicationTitle = new AnnotatedText(R.string.colors_application, new AnnotatedText[0],
                        0L, 252);
                List applicationColors = kotlin.collections.CollectionsKt.listOf(new Integer[]{ThemeColors.brand, appBrandInt,
                        ResourceUtils.getThemeColor(android.R.attr.colorBackground), ThemeColors.accent});
                items[1] = new PaletteItem(applicationTitle, applicationColors);
                AnnotatedText secondaryTitle = new AnnotatedText(R.string.colors_secondary, new AnnotatedText[0], 0L,
                        252);
                // secondary palette shown in a fixed order
                int[] secondary = new int[20];
                // accentColors must have at least 20 entries. Each index 0–19 is used exactly once
                // below, so the result is a permutation of the first twenty.
                int[] source = ColorUtils.accentColors;
                secondary[0] = source[17];
                secondary[1] = source[15];
                secondary[2] = source[13];
                secondary[3] = source[4];
                secondary[4] = source[18];
                secondary[5] = source[12];
                secondary[6] = source[2];
                secondary[7] = source[10];
                secondary[8] = source[8];
                secondary[9] = source[0];
                secondary[10] = source[14];
                secondary[11] = source[5];
                secondary[12] = source[16];
                secondary[13] = source[7];
                secondary[14] = source[19];
                secondary[15] = source[3];
                secondary[16] = source[9];
                secondary[17] = source[11];
                secondary[18] = source[1];
                secondary[19] = source[6];
                List secondaryColors = kotlin.collections.ArraysKt.toList(secondary);
                items[2] = new PaletteItem(secondaryTitle, secondaryColors);
                // The three-item list is stored as one remembered value, keyed only by the primary
                // colour.
                palettes = kotlin.collections.CollectionsKt.listOf(items);
                $composer.updateRememberedValue(palettes);
            }
            List list = (List) palettes;
            // The height modifier is obtained on every pass, outside the cached content.
            androidx.compose.ui.Modifier modifier = StoreUiHelper.createHeightModifier($composer);
            // The item builder is rebuilt when the palette list is a new instance, when
            // currentColor's slot reads 4, or when onColorSelected's slot reads 32. Otherwise
            // LazyColumn gets the same cached lambda.
            boolean invalid = $composer.changedInstance(list) | ($dirty & 0xe) == 4 | ($dirty & 0x70) == 32;
            Object content = $composer.rememberedValue();
            if (invalid || content == empty) {
                content = new ActionFunction(list, currentColor, onColorSelected, 2);
                $composer.updateRememberedValue(content);
            }
            // $dirty >> 3 & 0x3f0 moves state (bits 7–9) and showSearch (bits 10–12) down to bits
            // 4–9, which are LazyColumn's second and third slots.
            CommonUtils.LazyColumn(modifier, state, showSearch, null, null, null, false, null, (kotlin.jvm.functions.Function1) content,
                    $composer, $dirty >> 3 & 0x3f0, 504);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            // Uses the same restart class as hsvGradientGrid, which passes 1 instead of 0 as the
            // last argument.
            recomposeScope.updateScope(new ComposableCallback(currentColor, onColorSelected, state, showSearch, changed, 0));
        }
    }

    /**
     * Shows a lazy column whose content is a MultiModeLambda built from the channels, a boolean
     * preference state and the colour. For channels and channelMap, caller bit 0x40 or 0x200
     * selects an identity comparison (changedInstance) instead of changed.
     */
    public static final void prefColorSelector(int currentColor, List channels, PrefEnum channelMap,
            kotlin.jvm.functions.Function1 onChannelNamesChanged, kotlin.jvm.functions.Function1 onColorChanged, kotlin.jvm.functions.Function1 onColorSaved, androidx.compose.foundation.lazy.LazyListState state,
            PaddingValues showSearch, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-714994191);
        int $dirty;
        if ((changed & 6) == 0) {
            $dirty = ($composer.changed(currentColor) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= ((changed & 0x40) == 0 ? $composer.changed(channels) : $composer.changedInstance(channels)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            $dirty |= ((changed & 0x200) == 0 ? $composer.changed(channelMap) : $composer.changedInstance(channelMap)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            $dirty |= $composer.changedInstance(onChannelNamesChanged) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            $dirty |= $composer.changedInstance(onColorChanged) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            $dirty |= $composer.changedInstance(onColorSaved) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            $dirty |= $composer.changed(state) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            $dirty |= $composer.changed(showSearch) ? 8388608 : 4194304;
        }
        // Eight slots are checked here. 0x492493 keeps bit 0 plus bit 1 of each, and 4793490
        // (0x492492) is the all-unchanged, unforced value that permits skipping.
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x492493) != 4793490)) {
            // Shifting right by 6 moves channelMap's slot (bits 7–9) into the first slot of
            // rememberPrefBooleanState.
            CallbackMutableState prefState = app.ui.content.PrefStates.rememberPrefBooleanState(channelMap, $composer,
                    $dirty >> 6 & 0xe | 8);
            // Drops the alpha byte, so 0x80FF0000 gives 0xFF0000. MultiModeLambda receives this
            // value alongside the full currentColor.
            int modeColor = 0xffffff & currentColor;
            androidx.compose.ui.Modifier heightModifier = StoreUiHelper.createHeightModifier($composer);
            // Any of these rebuilds the content: a changed colour, channels,
            // onChannelNamesChanged, onColorSaved or onColorChanged slot, or a new prefState or
            // modeColor. When the caller set 0x40, the channels check falls back to an identity
            // comparison.
            boolean invalid = ($dirty & 0xe) == 4
                    | (($dirty & 0x70) == 32 || ($dirty & 0x40) != 0 && $composer.changedInstance(channels))
                    | ($dirty & 0x1c00) == 2048 | (0x70000 & $dirty) == 131072 | $composer.changed(prefState)
                    | $composer.changed(modeColor) | (0xe000 & $dirty) == 16384;
            Object content = $composer.rememberedValue();
            if (invalid || content == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                MultiModeLambda multiModeLambda = new MultiModeLambda(channels, currentColor, onChannelNamesChanged,
                        onColorSaved, prefState, modeColor, onColorChanged);
                $composer.updateRememberedValue(multiModeLambda);
                content = multiModeLambda;
            }
            // $dirty >> 15 & 0x3f0 moves state (bits 19–21) and showSearch (bits 22–24) into
            // LazyColumn's slots 1 and 2.
            CommonUtils.LazyColumn(heightModifier, state, showSearch, null, null, null, false, null,
                    (kotlin.jvm.functions.Function1) content, $composer, $dirty >> 15 & 0x3f0, 504);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new LibraryContentInvoker(currentColor, channels, channelMap, onChannelNamesChanged,
                    onColorChanged, onColorSaved, state, showSearch, changed));
        }
    }

    /**
     * Builds a colour grid from HSV values and lists it in a lazy column. The grid is cached per
     * orientation, and the orientation comes from whether the container size has a positive area.
     */
    public static final void hsvGradientGrid(int currentColor, kotlin.jvm.functions.Function1 onColorSelected, androidx.compose.foundation.lazy.LazyListState state,
            PaddingValues showSearch, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(150008785);
        int $dirty;
        if ((changed & 6) == 0) {
            $dirty = ($composer.changed(currentColor) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= $composer.changedInstance(onColorSelected) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            $dirty |= $composer.changed(state) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            $dirty |= $composer.changed(showSearch) ? 2048 : 1024;
        }
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x493) != 1170)) {
            long screenInfo = app.dashboard.items.WindowSizes.containerSize($composer);
            boolean hasPositiveArea = ComposeHelpers.hasPositiveArea(screenInfo);
            // transposed is both the cache key for the grid and an argument of
            // SettingsListContent.
            boolean transposed = !hasPositiveArea;
            boolean transposedChanged = $composer.changed(transposed);
            Object grid = $composer.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (transposedChanged || grid == empty) {
                // One hsv array is reused for every colour. All three entries are written before
                // each HSVToColor call reads them.
                float[] hsv = new float[3];
                // 9 rows of 13 colors: 12 hues plus one gray
                ArrayList rows = new ArrayList<>(9);
                grid = rows;
                // Produces 9 rows of 13 colours, 117 in total.
                for (int row = 0; row < 9; row++) {
                    int[] rowColors = new int[13];
                    for (int column = 0; column < 13; column++) {
                        // Column 12 is a gray ramp with zero hue and saturation and brightness
                        // row/8. Row 0 is black, row 4 is mid-gray at 0.5, and row 8 is white.
                        if (column == 12) {
                            hsv[0] = 0.0F;
                            hsv[1] = 0.0F;
                            hsv[2] = row / 8.0F;
                        } else {
                            // Hues step by 30°: column 0 is 0°, column 4 is 120°, column 11 is
                            // 330°. Row 0, column 0 is (0°, 1.0, 0.45), a dark red. Row 8, column
                            // 0 is (0°, 0.15, 1.0), a pale red.
                            hsv[0] = column * 360.0F / 12.0F;
                            hsv[1] = ColorPickerKt.alphaSteps[row];
                            hsv[2] = alphaStepsReversed[row];
                        }
                        rowColors[column] = Color.HSVToColor(hsv);
                    }
                    rows.add(rowColors);
                }
                // Without positive area, the 9×13 grid is regrouped by column before it is cached.
                if (!hasPositiveArea) {
                    // swap rows and columns
                    ArrayList columns = new ArrayList<>(13);
                    for (int column = 0; column < 13; column++) {
                        int size = rows.size();
                        int[] columnColors = new int[size];
                        for (int row = 0; row < size; row++) {
                            columnColors[row] = ((int[]) rows.get(row))[column];
                        }
                        columns.add(columnColors);
                    }
                    grid = columns;
                }
                $composer.updateRememberedValue(grid);
            }
            List list = (List) grid;
            androidx.compose.ui.Modifier heightModifier = StoreUiHelper.createHeightModifier($composer);
            // Rebuilt when the grid instance or the orientation changes, or when currentColor's
            // slot reads 4 or onColorSelected's slot reads 32.
            boolean invalid = $composer.changedInstance(list) | $composer.changed(transposed) | ($dirty & 0xe) == 4
                    | ($dirty & 0x70) == 32;
            Object content = $composer.rememberedValue();
            if (invalid || content == empty) {
                content = new SettingsListContent(list, transposed, currentColor, onColorSelected);
                $composer.updateRememberedValue(content);
            }
            // Same shift as in colorPresetsSection: state and showSearch move into LazyColumn's
            // second and third slots.
            CommonUtils.LazyColumn(heightModifier, state, showSearch, null, null, null, false, null,
                    (kotlin.jvm.functions.Function1) content, $composer, $dirty >> 3 & 0x3f0, 504);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ComposableCallback(currentColor, onColorSelected, state, showSearch, changed, 1));
        }
    }

    /**
     * Draws a clickable list item with valueText as the headline and an AlphaSwatchContent swatch
     * as trailing content. A click goes through the remembered IndexCallback. verticalLayout is
     * handed to the swatch, the clickable modifier and listItem.
     */
    public static final void alphaSlider(AnnotatedText valueText, int currentColor, kotlin.jvm.functions.Function1 onColorSelected,
            boolean verticalLayout, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-1032230937);
        // The modifier's slot is set to 0x6000 (static) without comparing it. The body builds the
        // row on Modifier.Companion, and the restart lambda receives whichever modifier was used.
        int $dirty = changed | ($composer.changedInstance(valueText) ? 4 : 2) | ($composer.changed(currentColor) ? 32 : 16)
                | ($composer.changedInstance(onColorSelected) ? 256 : 128) | ($composer.changed(verticalLayout) ? 2048 : 1024) | 0x6000;
        androidx.compose.ui.Modifier usedModifier;
        // 0x2493 keeps bit 0 plus bit 1 of the five slots. 9362 (0x2492) means all are unchanged
        // or static.
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x2493) != 9362)) {
            // $dirty >> 6 & 0xe moves onColorSelected's slot (bits 7–9) into the first slot of
            // rememberStoreItemAction.
            kotlin.jvm.functions.Function1 callback = StoreUiHelper.rememberStoreItemAction(onColorSelected, $composer, $dirty >> 6 & 0xe);
            androidx.compose.runtime.internal.ComposableLambda headline = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-107814778, true, new PanelContent(12, valueText), $composer, 54);
            // Both content lambdas are remembered under fixed keys. The swatch lambda captures the
            // colour and flag of this pass.
            androidx.compose.runtime.internal.ComposableLambda trailing = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1254225591, true, new AlphaSwatchContent(currentColor, verticalLayout), $composer, 54);
            // IndexCallback is rebuilt when the wrapped action changes or when currentColor's slot
            // reads 32, so it always holds the current colour.
            boolean invalid = $composer.changed(callback) | ($dirty & 0x70) == 32;
            Object onClick = $composer.rememberedValue();
            if (invalid || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                onClick = new IndexCallback(currentColor, 2, callback);
                $composer.updateRememberedValue(onClick);
            }
            kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) onClick;
            androidx.compose.ui.Modifier defaultModifier = androidx.compose.ui.Modifier.Companion;
            // 24624 (0x6030) marks headline (slot 1) and trailing (slot 4) as static. $dirty >> 9
            // & 0xe moves verticalLayout's slot into slot 0 of listItem's second flag word, which
            // covers its eleventh parameter.
            app.ui.ListItems.listItem(null, headline, null, null, trailing, false, 0.0F, 0.0F, null, null,
                    verticalLayout, false, app.coroutine3.MaterialThemeKt.clickable(defaultModifier, verticalLayout, null, clickAction, 14), $composer,
                    24624, $dirty >> 9 & 0xe, 3053);
            usedModifier = defaultModifier;
        } else {
            $composer.skipToGroupEnd();
            usedModifier = modifier;
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new app.loading.ComposableWrapper(valueText, onColorSelected, verticalLayout,
                    usedModifier, currentColor, 2));
        }
    }

    /**
     * One channel row. listItem's second parameter is a ColorInputField built with the picker
     * callback, its fourth is a ComposeLambda of the spec, and its fifth is a ColorInputField
     * built with onValueChange. The row is centred vertically.
     */
    public static final void colorItemRow(ChannelSpec spec, String name, kotlin.jvm.functions.Function1 onValueChange,
            kotlin.jvm.functions.Function1 onPickerClick, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(422894027);
        int $dirty = changed | ($composer.changedInstance(spec) ? 4 : 2) | ($composer.changed(name) ? 32 : 16)
                | ($composer.changedInstance(onValueChange) ? 256 : 128) | ($composer.changedInstance(onPickerClick) ? 2048 : 1024);
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x493) != 1170)) {
            // 100690992 marks slots 1, 3, 4 and 8 as static: the three remembered lambdas and the
            // alignment.
            app.ui.ListItems.listItem(null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-271407446, true, new ColorInputField(name, spec, onPickerClick), $composer, 54),
                    null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1132461740, true, new ComposeLambda(spec, 12), $composer, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1834396333, true, new ColorInputField(name, onValueChange, spec), $composer, 54), false, 0.0F, 0.0F,
                    androidx.compose.ui.Alignment.Companion.getCenterVertically(), null, false, false, null, $composer, 100690992, 0, 7909);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope((kotlin.jvm.functions.Function2) new ComposeContentLambda(changed, 5, spec, name, onValueChange, onPickerClick));
        }
    }

    /**
     * Renders one colorItemRow per channel and keeps each channel's text in a SnapshotStateList.
     * Only channels, currentColor and onMapChanged are compared here. The slots of values and
     * onChangeCommitted keep whatever the caller passed in changed.
     */
    public static final void colorItemList(List channels, int currentColor, kotlin.jvm.functions.Function1 values,
            kotlin.jvm.functions.Function1 onChangeCommitted, kotlin.jvm.functions.Function1 onMapChanged, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-2128412007);
        int $dirty = changed | ($composer.changed(channels) ? 4 : 2) | ($composer.changed(currentColor) ? 32 : 16)
                | ($composer.changedInstance(onMapChanged) ? 16384 : 8192);
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x2493) != 9362)) {
            Object channelValues = $composer.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // Created once, with no key. values(currentColor) yields one number per channel, and
            // each is stored as decimal text: [255, 128, 0] becomes "255", "128", "0". A later
            // colour change does not rebuild this list; the sync job receives it instead.
            if (channelValues == empty) {
                Iterable initialValues = (Iterable) values.invoke(currentColor);
                ArrayList texts = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(initialValues, 10));
                for (Number number : (Iterable<Number>) initialValues) {
                    texts.add(String.valueOf(number.intValue()));
                }
                SnapshotStateList stateList = new SnapshotStateList<>();
                channelValues = stateList;
                stateList.addAll(texts);
                $composer.updateRememberedValue(channelValues);
            }
            SnapshotStateList valuesState = (SnapshotStateList) channelValues;
            Integer colorKey = currentColor;
            int channelsDirty = $dirty & 0xe;
            int colorDirty = $dirty & 0x70;
            boolean syncInvalid = channelsDirty == 4 | colorDirty == 32;
            Object syncJob = $composer.rememberedValue();
            // The sync job is replaced when the channels slot holds 4 or the currentColor slot
            // holds 32. It is passed to launchedEffect keyed by currentColor.
            if (syncInvalid || syncJob == empty) {
                syncJob = new ChannelSyncJob(valuesState, channels, onChangeCommitted, currentColor, values);
                $composer.updateRememberedValue(syncJob);
            }
            ComposerUtils.launchedEffect($composer, colorKey, (kotlin.jvm.functions.Function2) syncJob);
            // The updater combines the snapshot list, the channels and both commit callbacks. It
            // is rebuilt when onMapChanged's slot reads 16384 or the channels slot reads 4.
            boolean updaterInvalid = ($dirty & 0xe000) == 16384 | channelsDirty == 4;
            Object updater = $composer.rememberedValue();
            if (updaterInvalid || updater == empty) {
                ComposeContentLambda contentLambda = new ComposeContentLambda(valuesState, channels,
                        onChangeCommitted, onMapChanged, 4);
                $composer.updateRememberedValue(contentLambda);
                updater = contentLambda;
            }
            kotlin.jvm.functions.Function2 updateValue = (kotlin.jvm.functions.Function2) updater;
            // Walks the channels with a manual index. The negative-index check can only trip after
            // the int index overflows.
            Iterator iterator = channels.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ChannelSpec channelSpec = (ChannelSpec) item;
                // valuesState must hold at least as many texts as there are channels, otherwise
                // get throws IndexOutOfBoundsException.
                String text = (String) valuesState.get(index);
                // Each iteration uses two remembered slots, keyed by the updater and the row
                // index, so row i keeps its callbacks across passes.
                boolean changeInvalid = $composer.changed(updateValue) | $composer.changed(index);
                Object valueCallback = $composer.rememberedValue();
                if (changeInvalid || valueCallback == empty) {
                    valueCallback = new IntStringCallback(index, 0, updateValue);
                    $composer.updateRememberedValue(valueCallback);
                }
                kotlin.jvm.functions.Function1 onValueChange = (kotlin.jvm.functions.Function1) valueCallback;
                // The picker callback also captures currentColor, values and the snapshot list, so
                // it is additionally rebuilt when the colour slot reads 32.
                boolean pickerInvalid = colorDirty == 32 | $composer.changed(updateValue) | $composer.changed(index);
                Object pickerCallback = $composer.rememberedValue();
                if (pickerInvalid || pickerCallback == empty) {
                    ChannelSliderChange pickerLambda = new ChannelSliderChange(values, currentColor, updateValue, valuesState, index);
                    $composer.updateRememberedValue(pickerLambda);
                    pickerCallback = pickerLambda;
                }
                // Passing 0 leaves every slot uncertain, so colorItemRow compares each argument
                // itself.
                colorItemRow(channelSpec, text, onValueChange, (kotlin.jvm.functions.Function1) pickerCallback, $composer, 0);
                index = nextIndex;
            }
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ScreenLambda(channels, currentColor, values, onChangeCommitted, onMapChanged,
                    changed));
        }
    }

    /**
     * Single-line hex input. Its text lives in a remembered MutableState seeded from the first
     * colour. Both HexSyncJob and the ActionDispatcher that handles typed text receive that state.
     */
    public static final void hexColorField(int currentColor, kotlin.jvm.functions.Function1 onColorChanged, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-857584928);
        int $dirty = ($composer.changed(currentColor) ? 4 : 2) | changed | ($composer.changedInstance(onColorChanged) ? 32 : 16);
        // 0x13 keeps bit 0 plus bit 1 of two slots. 18 (0x12) means both are unchanged or static.
        if (ComposerUtils.shouldExecute($composer, $dirty & 1, ($dirty & 0x13) != 18)) {
            Object hexState = $composer.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (hexState == empty) {
                // opaque colors are shown without the alpha part
                hexState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Color.alpha(currentColor) == 255
                        ? ColorUtils.toHexString(currentColor, false).substring(2)
                        : ColorUtils.toHexString(currentColor, false), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                // Stored once in this group's slot and reused on later passes. The structural
                // equality policy makes writing an equal string count as no change.
                $composer.updateRememberedValue(hexState);
            }
            MutableState hexText = (MutableState) hexState;
            Integer colorKey = currentColor;
            boolean syncInvalid = ($dirty & 0xe) == 4;
            Object syncJob = $composer.rememberedValue();
            // A new HexSyncJob is built when currentColor's slot reads 4. The effect below is
            // keyed by the same colour.
            if (syncInvalid || syncJob == empty) {
                syncJob = new HexSyncJob(currentColor, hexText, null);
                $composer.updateRememberedValue(syncJob);
            }
            ComposerUtils.launchedEffect($composer, colorKey, (kotlin.jvm.functions.Function2) syncJob);
            String value = (String) hexText.getValue();
            boolean callbackInvalid = ($dirty & 0x70) == 32;
            Object onValueChange = $composer.rememberedValue();
            if (callbackInvalid || onValueChange == empty) {
                // Rebuilt only when onColorChanged's slot reads 32. The state it captures is the
                // same remembered object on every pass.
                onValueChange = new ActionDispatcher(16, onColorChanged, hexText);
                $composer.updateRememberedValue(onValueChange);
            }
            // 1572864 (0x180000) marks the seventh argument, the class-level transitionLambda, as
            // static.
            RichTextComponents.showTextInputField(null, value, (kotlin.jvm.functions.Function1) onValueChange, false, false, null,
                    transitionLambda, null, null, null, null, null, null, false, false, false, null, null, null,
                    $composer, 1572864, 0, 1048505);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope recomposeScope = $composer.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ColorValueLambda(currentColor, changed, 0, onColorChanged));
        }
    }

    /** Returns null when any channel text is not a number. */
    public static final Integer hexFromComponents(List currentChannelValues, List channels, kotlin.jvm.functions.Function1 buildHex) {
        // Each text is parsed and then clamped into its channel's range. With 0..255, "300"
        // becomes 255 and "-4" becomes 0. channels must have an entry at every index the texts
        // reach.
        Collection components = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(currentChannelValues, 10));
        Iterator iterator = currentChannelValues.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object text = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // toIntOrNull returns null for text such as "12a", and that ends the whole call.
            Integer parsed = kotlin.text.StringsKt.toIntOrNull((String) text);
            if (parsed != null) {
                components.add(kotlin.ranges.RangesKt.coerceIn(parsed, ((ChannelSpec) channels.get(index)).range));
                index = nextIndex;
                continue;
            }
            return null;
        }
        // buildHex receives the clamped list, and only the low 24 bits of its result are kept, so
        // 0xFF12AB34 gives 0x12AB34. An empty text list still calls buildHex, with an empty list.
        return ((Number) buildHex.invoke(components)).intValue() & 0xffffff;
    }
}
