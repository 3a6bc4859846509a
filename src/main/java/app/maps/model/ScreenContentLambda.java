/*
 * Packs many small two-argument callbacks into one function class whose behaviour is picked by an
 * integer kind fixed at construction. The kinds include a comparator that orders WMTS layer
 * configs by scale, handlers that copy window insets into an InsetsLayoutParams, Compose content
 * lambdas that draw one icon, label or widget or skip their group, and a handler that either
 * reports a map-layer error or enables the layer on the current activity. Apart from kinds 21 and
 * 28, which throw, all kinds return the shared Unit2 singleton except two: the comparator returns
 * an int and kind 22 returns a system-bar style. Callers must pass arguments of the types their
 * kind expects.
 */
package app.maps.model;

import app.actions.ActionDispatcher;

import app.dialog.BaseDrawerActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.context.AppContextHolder;

import app.coroutines.core.CoroutineElement;

import app.dashboard.panel.DashboardConstants;

import app.notify2.SqliteHelper;

import app.error.ErrorInfo;

import kotlin.collections.CollectionsKt;

import app.map.layers.OnlineMapLayer;

import app.base2.BaseComponents;
import app.base2.MainActivityBase;



import app.dispatch2.MapUtils;


import theme.ThemeSelector;

import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui4.SystemBarsColors;

import app.values.Unit2;

import androidx.core.view.WindowInsetsCompat;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.AnnotatedText;

import app.firebase.DispatchHolder;


import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    /**
     * Selects the switch branch in invoke; being final, one instance keeps one behaviour for its
     * whole life.
     */
    public final int classId;

    /**
     * Accepts any int; a value without its own case falls to the default branch, which draws the
     * ic_minus icon.
     */
    public ScreenContentLambda(int i) {
        this.classId = i;
    }

    /**
     * Fixes the kind at 28 whatever holder is passed, so invoke on such an instance always takes
     * the case-28 branch.
     */
    public ScreenContentLambda(DispatchHolder dispatchHolder) {
        this.classId = 28;
    }

    /**
     * Casts both arguments to the types the current kind expects, so wrong types fail with
     * ClassCastException; a null argument that a branch reads fails there with
     * NullPointerException, whether through getClass, a field access or unboxing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        // Shared result for every branch with nothing to return; case 12 returns the same
        // singleton by naming Unit2.INSTANCE directly.
        Unit2 unit = Unit2.INSTANCE;
        // Read for every kind but used only by kinds 5 to 10, where it is the mask for the top and
        // bottom edges and, in kinds 6, 9 and 10, also for the left and right paddings.
        int[] insetTypes = ViewHelper.insetTypes;
        switch (classId) {
            case 0:
                WmtsLayerConfig wmtsLayerConfig = (WmtsLayerConfig) obj;
                WmtsLayerConfig wmtsLayerConfig2 = (WmtsLayerConfig) obj2;
                // The arguments are swapped, so the order is by descending scale: scales 500 and
                // 1000 give compare(1000, 500) = 1, putting the 1000 config first. Equal scales
                // give 0, and a NaN scale sorts ahead of all numbers.
                return Double.compare(wmtsLayerConfig2.scale, wmtsLayerConfig.scale);
            case 4:
                // Only null-checks the second argument via getClass and returns Unit; the first
                // argument is cast and may be null.
                MainActivityBase mainActivityBase = (MainActivityBase) obj;
                ((BaseComponents) obj2).getClass();
                return unit;
            case 5:
                // Kind 5 fills all four margins. Left and right margins come from mask 2 and left
                // and right paddings from mask 128, while top and bottom come from insetTypes. It
                // stores no unconsumed insets, unlike kinds 6 to 9.
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets = (WindowInsetsCompat) obj2;
                // getClass acts as a null check, so a null params object throws before any field
                // is written; kinds 6 to 10 do the same.
                insetsLayoutParams.getClass();
                insetsLayoutParams.leftMargin = ViewHelper.getLeftInset(windowInsets, 2);
                insetsLayoutParams.leftPadding = ViewHelper.getLeftInset(windowInsets, 128);
                insetsLayoutParams.topMargin = ViewHelper.getTopInset(windowInsets, insetTypes);
                insetsLayoutParams.rightMargin = ViewHelper.getRightInset(windowInsets, 2);
                insetsLayoutParams.rightPadding = ViewHelper.getRightInset(windowInsets, 128);
                insetsLayoutParams.bottomMargin = ViewHelper.getBottomInset(windowInsets, insetTypes);
                return unit;
            case 6:
                // Kind 6 takes every side from insetTypes, writing left and right as padding and
                // top as margin, and keeps no bottom value.
                InsetsLayoutParams insetsLayoutParams2 = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets2 = (WindowInsetsCompat) obj2;
                insetsLayoutParams2.getClass();
                insetsLayoutParams2.leftPadding = ViewHelper.getLeftInset(windowInsets2, insetTypes);
                insetsLayoutParams2.topMargin = ViewHelper.getTopInset(windowInsets2, insetTypes);
                insetsLayoutParams2.rightPadding = ViewHelper.getRightInset(windowInsets2, insetTypes);
                // The flag passed to applyInsets follows the edge handled. Kinds that fill the top
                // (6 and 7) pass 16, and kinds that fill the bottom (8 and 9) pass 32.
                insetsLayoutParams2.unconsumedWindowInsets = ViewHelper.applyInsets(windowInsets2, 16, insetTypes);
                return unit;
            case 7:
                // Kind 7 matches kind 5 on the left, right and top, but leaves bottomMargin
                // untouched and records unconsumed insets instead.
                InsetsLayoutParams insetsLayoutParams3 = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets3 = (WindowInsetsCompat) obj2;
                insetsLayoutParams3.getClass();
                insetsLayoutParams3.leftMargin = ViewHelper.getLeftInset(windowInsets3, 2);
                insetsLayoutParams3.leftPadding = ViewHelper.getLeftInset(windowInsets3, 128);
                insetsLayoutParams3.topMargin = ViewHelper.getTopInset(windowInsets3, insetTypes);
                insetsLayoutParams3.rightMargin = ViewHelper.getRightInset(windowInsets3, 2);
                insetsLayoutParams3.rightPadding = ViewHelper.getRightInset(windowInsets3, 128);
                insetsLayoutParams3.unconsumedWindowInsets = ViewHelper.applyInsets(windowInsets3, 16, insetTypes);
                return unit;
            case 8:
                // Kind 8 mirrors kind 7 for the bottom edge: it sets no top margin, takes the
                // bottom margin from insetTypes and passes 32 rather than 16.
                InsetsLayoutParams insetsLayoutParams4 = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets4 = (WindowInsetsCompat) obj2;
                insetsLayoutParams4.getClass();
                insetsLayoutParams4.leftMargin = ViewHelper.getLeftInset(windowInsets4, 2);
                insetsLayoutParams4.leftPadding = ViewHelper.getLeftInset(windowInsets4, 128);
                insetsLayoutParams4.rightMargin = ViewHelper.getRightInset(windowInsets4, 2);
                insetsLayoutParams4.rightPadding = ViewHelper.getRightInset(windowInsets4, 128);
                insetsLayoutParams4.bottomMargin = ViewHelper.getBottomInset(windowInsets4, insetTypes);
                insetsLayoutParams4.unconsumedWindowInsets = ViewHelper.applyInsets(windowInsets4, 32, insetTypes);
                return unit;
            case 9:
                // Kind 9 is kind 6 turned to the bottom edge: paddings on the left and right, a
                // bottom margin, and 32 for applyInsets.
                InsetsLayoutParams insetsLayoutParams5 = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets5 = (WindowInsetsCompat) obj2;
                insetsLayoutParams5.getClass();
                insetsLayoutParams5.leftPadding = ViewHelper.getLeftInset(windowInsets5, insetTypes);
                insetsLayoutParams5.rightPadding = ViewHelper.getRightInset(windowInsets5, insetTypes);
                insetsLayoutParams5.bottomMargin = ViewHelper.getBottomInset(windowInsets5, insetTypes);
                insetsLayoutParams5.unconsumedWindowInsets = ViewHelper.applyInsets(windowInsets5, 32, insetTypes);
                return unit;
            case 10:
                // Kind 10 pads left, right and bottom from insetTypes and, unlike kinds 6 to 9,
                // touches no margin and no unconsumed insets.
                InsetsLayoutParams insetsLayoutParams6 = (InsetsLayoutParams) obj;
                WindowInsetsCompat windowInsets6 = (WindowInsetsCompat) obj2;
                insetsLayoutParams6.getClass();
                insetsLayoutParams6.leftPadding = ViewHelper.getLeftInset(windowInsets6, insetTypes);
                insetsLayoutParams6.rightPadding = ViewHelper.getRightInset(windowInsets6, insetTypes);
                insetsLayoutParams6.bottomPadding = ViewHelper.getBottomInset(windowInsets6, insetTypes);
                return unit;
            case 11:
                // Compose content gate. The low bit of changed goes to shouldExecute as-is, and
                // the second flag is false only when the low two bits equal 2. For example,
                // changed = 6 gives 6 & 3 = 2, so false, while changed = 3 gives true. When
                // execution is declined, skipToGroupEnd moves past the group instead of emitting
                // it. The same gate recurs in kinds 12, 13, 18 to 20, 23 to 27 and the default.
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer), changed & 1, (changed & 3) != 2)) {
                    // Only the mode, the merge-tracks text and the track-merge icon are supplied;
                    // the nulls and zeros leave the other slider parameters as given.
                    RichTextComponents.showRangeSlider(FullScreenMode.STANDARD, new AnnotatedText(R.string.merge_tracks, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_track_merge, 6, null), null, null, 0L, 0L, null, (ComposerImpl) composer, 70, 248);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            case 12:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer2), changed2 & 1, (changed2 & 3) != 2)) {
                    // Kind 12 shows DashboardConstants.firstAction inside ThemedContent with false
                    // as its first argument.
                    ThemeSelector.ThemedContent(false, DashboardConstants.firstAction, (ComposerImpl) composer2, 48, 1);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 13:
                // Kinds 13 and 18 draw nothing: when the gate allows execution the branch simply
                // returns, and otherwise it only skips the group.
                Composer composer3 = (Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                if (!runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer3), changed3 & 1, (changed3 & 3) != 2)) {
                    ((ComposerImpl) composer3).skipToGroupEnd();
                }
                return unit;
            case 17:
                // Kind 17 handles the outcome of a map-layer request. A failed ErrorInfo goes to
                // handleMapError together with the layer and the branch stops there, so only a
                // successful result enables the layer.
                ErrorInfo errorInfo = (ErrorInfo) obj;
                OnlineMapLayer onlineMapLayer = (OnlineMapLayer) obj2;
                if (!errorInfo.isOk()) {
                    MapUtils.handleMapError(errorInfo, onlineMapLayer);
                    return unit;
                }
                // The current activity is fetched only on success. Both it and the layer are
                // null-checked with getClass, so either being null throws before
                // setMapEnabledOrDefault runs.
                BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                baseDrawerActivity.getClass();
                onlineMapLayer.getClass();
                MapUtils.setMapEnabledOrDefault(baseDrawerActivity, onlineMapLayer, null, new ActionDispatcher(27), 28);
                return unit;
            case 18:
                Composer composer4 = (Composer) obj;
                int changed4 = ((Integer) obj2).intValue();
                if (!runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer4), changed4 & 1, (changed4 & 3) != 2)) {
                    ((ComposerImpl) composer4).skipToGroupEnd();
                }
                return unit;
            case 19:
                Composer composer5 = (Composer) obj;
                int changed5 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer5), changed5 & 1, (changed5 & 3) != 2)) {
                    // Kinds 19, 20, 25 and 27 and the default each draw one drawable through
                    // AvatarImage and differ only in the resource.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_arrow_basic_down, 6, null), null, null, null, null, (ComposerImpl) composer5, 0, 30);
                } else {
                    ((ComposerImpl) composer5).skipToGroupEnd();
                }
                return unit;
            case 20:
                Composer composer6 = (Composer) obj;
                int changed6 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer6), changed6 & 1, (changed6 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_clear_notifications, 6, null), null, null, null, null, (ComposerImpl) composer6, 0, 30);
                } else {
                    ((ComposerImpl) composer6).skipToGroupEnd();
                }
                return unit;
            case 21:
                // No site builds kind 21 (app.state.AppContext is declared nowhere); its lines
                // stand in ScreenContentLambdaUnbuiltCases.
                throw new IllegalStateException("kind 21 is not built");
            case 22:
                // Kind 22 returns a value rather than Unit. It has no skip gate and ignores the
                // change bits, though it still unboxes them, so a null throws. Its lookup is
                // bracketed by a replace group keyed -364178345, and startReplaceGroup and
                // endReplaceGroup must stay paired to keep the composer's groups balanced.
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                ((ComposerImpl) composer7).startReplaceGroup(-364178345);
                SystemBarsColors createSystemBarStyle = ViewHelper.currentSystemBarStyle((ComposerImpl) composer7, 0);
                ((ComposerImpl) composer7).endReplaceGroup();
                return createSystemBarStyle;
            case 23:
                // Kinds 23, 24 and 26 draw a StyledLabel with only the text set and differ only in
                // the string resource.
                Composer composer8 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer8;
                if (runtime.ComposerUtils.shouldExecute(composerImpl, intValue3 & 1, (intValue3 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.map_vector_theme, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            case 24:
                Composer composer9 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer9;
                if (runtime.ComposerUtils.shouldExecute(composerImpl2, intValue4 & 1, (intValue4 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.overlay, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            case 25:
                Composer composer10 = (Composer) obj;
                int changed7 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer10), changed7 & 1, (changed7 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_data_manager, 6, null), null, null, null, null, (ComposerImpl) composer10, 0, 30);
                } else {
                    ((ComposerImpl) composer10).skipToGroupEnd();
                }
                return unit;
            case 26:
                Composer composer11 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer11;
                if (runtime.ComposerUtils.shouldExecute(composerImpl3, intValue5 & 1, (intValue5 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.temp_map_items, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl3, 8, 0, 524286);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            case 27:
                Composer composer12 = (Composer) obj;
                int changed8 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer12), changed8 & 1, (changed8 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_apps, 6, null), null, null, null, null, (ComposerImpl) composer12, 0, 30);
                } else {
                    ((ComposerImpl) composer12).skipToGroupEnd();
                }
                return unit;
            case 28:
                // No site builds kind 28 (the database-file count label); its lines stand in
                // ScreenContentLambdaUnbuiltCases.
                throw new IllegalStateException("kind 28 is not built");
            default:
                // Reached by every kind without its own case, such as 1, 2, 3, 14, 15 or 16, any
                // negative value or any value above 28.
                Composer composer14 = (Composer) obj;
                int changed10 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer14), changed10 & 1, (changed10 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_minus, 6, null), null, null, null, null, (ComposerImpl) composer14, 0, 30);
                } else {
                    ((ComposerImpl) composer14).skipToGroupEnd();
                }
                return unit;
        }
    }
}
