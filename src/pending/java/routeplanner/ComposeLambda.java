/*
 * Implements one Function5 that runs one of six bodies, chosen by caseIndex, which is fixed when
 * the object is built; the four captured objects are cast in each case to what that body needs.
 * Cases 0 to 3 and the default take a list, grid or scroll state, padding values, a Composer and
 * an int flag word. They work out which parameters changed, then either emit UI through the
 * captured activity, fragment or view model, or skip the group. Case 4 takes a chart entry and
 * float coordinates instead, samples one bitmap pixel at the clamped position, and appends a
 * ChartPoint to a series list kept in ChartState under the entry's x value.
 */
package routeplanner;

import android.graphics.Bitmap;
import android.os.Build;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;

import app.coroutine3.MaterialThemeKt;
import androidx.compose.foundation.ScrollState;

import app.photos.PhotoSource;

import app.media.ReorderSuspendLambda;

import androidx.compose.material3.BottomSheetScaffoldState;
import androidx.compose.material3.SheetValue;

import app.ui6.ComponentsKt;

import app.ui.compose.PublicProfileFragment;

import app.folder.ChooseFolderFragment;

import app.dialog.MiscUtilsKt;

import app.compose4.CoordinateCallback;
import app.compose4.EditCoordinatesFragment;
import app.compose4.CoordinateInputKt;

import app.poi.PlaceholderCallback;

import app.coordinate.GridProjection;

import app.locus.ui.CoordinateFormat;

import app.glance.StateHolder;

import app.transition.TransitionHelpers;

import app.map.state.DelegatingContext;

import app.cache3.ChartEntry;

import app.geometry2.Rect2;

import androidx.compose.ui.node.ComposeUiNode;


import app.platform.AndroidCompatHelper;

import app.chart.series.ChartSeries;
import app.chart.series.ChartPoint;

import app.chart.state.ChartState;

import app.values.Unit2;

import app.search.SearchParams;

import app.map.search.SearchResults;
import app.map.search.SearchUi;
import app.map.search.Suggestions;
import app.map.search.OnlineResults;
import app.map.search.SearchViewModel;

import app.grid.GridState;

import text.StringUtils;

import app.graphics.ColorConverter;
import app.graphics.BitmapSource;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import app.runtime.State;

import kotlin.collections.CollectionsKt;

import app.math.MathUtils;

import app.ranges.RangeUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class ComposeLambda implements Function5 {
    /**
     * Values 0 to 4 select the matching case; any other value runs the search body in the default
     * branch.
     */
    public final int caseIndex;
    /**
     * What each captured slot holds differs per case: for example captured1 is the segment-count
     * state in case 0, the flag that chooses the empty layout in case 2, and the bitmap source in
     * case 4.
     */
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;

    /**
     * Always builds case 2, storing arguments in the slot order that case reads: the boolean state
     * for the empty-layout choice, the fragment, the folder id state, then the state passed on as
     * a Boolean.
     */
    public ComposeLambda(MutableState mutableState, ChooseFolderFragment chooseFolderFragment, MutableState mutableState2, MutableState mutableState3) {
        this.caseIndex = 2;
        this.captured1 = mutableState;
        this.captured2 = chooseFolderFragment;
        this.captured3 = mutableState2;
        this.captured4 = mutableState3;
    }

    /**
     * Stores the arguments rotated: first to captured2, second to captured3, third to captured4
     * and fourth to captured1. A case 0 caller therefore passes activity, sheet state, items
     * state, segment-count state, 0.
     */
    public ComposeLambda(Object first, Object second, Object third, Object fourth, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured2 = first;
        this.captured3 = second;
        this.captured4 = third;
        this.captured1 = fourth;
    }

    /**
     * Always builds case 3; the fragment goes to captured1 and the label state to captured4, the
     * slots case 3 reads them from.
     */
    public ComposeLambda(List list, CoordinateFormat coordinateFormat, EditCoordinatesFragment editCoordinatesFragment, MutableState mutableState) {
        this.caseIndex = 3;
        this.captured2 = list;
        this.captured3 = coordinateFormat;
        this.captured1 = editCoordinatesFragment;
        this.captured4 = mutableState;
    }

    @Override // lambda.function.Function5
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Each remembered slot is compared with this sentinel, so a slot that has not been filled
        // yet triggers its first creation.
        Object empty = Composer.Companion.getEmpty();
        switch (this.caseIndex) {
            case 0:
                RoutePlannerActivity routePlannerActivity = (RoutePlannerActivity) this.captured2;
                BottomSheetScaffoldState routeData = (BottomSheetScaffoldState) this.captured3;
                MutableState itemsState = (MutableState) this.captured4;
                State segmentUpdates = (State) this.captured1;
                LazyListState itemState = (LazyListState) obj;
                PaddingValues composeSettingsScope = (PaddingValues) obj2;
                PaddingValues composeSettingsScope2 = (PaddingValues) obj3;
                Composer composer = (Composer) obj4;
                int intValue = (Integer) obj5;
                int i = RoutePlannerActivity.$stable;
                // Flags tell the composer which parameters changed since the last composition
                int i2;
                // Bits under mask 6 describe the first parameter; when the caller left them unset,
                // the composer is asked, giving 4 for changed and 2 for unchanged.
                if ((intValue & 6) == 0) {
                    i2 = intValue | (((ComposerImpl) composer).changed(itemState) ? 4 : 2);
                } else {
                    i2 = intValue;
                }
                // Bits under mask 48 describe the padding argument: 32 means changed and 16 means
                // unchanged. The second padding (obj3) gets no bits in this case.
                if ((intValue & 48) == 0) {
                    i2 |= ((ComposerImpl) composer).changed(composeSettingsScope) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Mask 1043 keeps bits 0, 1, 4 and 10; the value 1042 means both checked
                // parameters are unchanged (2 and 16), bit 10 is set and bit 0 is clear. For
                // example i2 = 1042 takes the skip branch, while 1046 (list state changed) runs
                // the body.
                if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 1043) != 1042)) {
                    boolean changedActivity = composerImpl.changedInstance(routePlannerActivity);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // The reorder lambda is rebuilt only when a different activity instance
                    // arrives, or on first composition.
                    if (changedActivity || rememberedValue == empty) {
                        rememberedValue = new ReorderSuspendLambda(routePlannerActivity, null, 1);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    // Keeps only the list-state bits; it equals 4 only when that state is known to
                    // have changed, which forces the lambdas that capture it to be rebuilt.
                    int itemFlags = i2 & 14;
                    StateHolder stateHolderRememberSlideTransition = TransitionHelpers.rememberSlideTransition(itemState, (Function4) rememberedValue, composerImpl, itemFlags);
                    List list = (List) itemsState.getValue();
                    SheetValue bottomSheetValueCurrentValue = routeData.getBottomSheetState().getCurrentValue();
                    SheetValue bottomSheetValue = SheetValue.Expanded;
                    // The boolean is true only while the sheet is neither expanded nor moving
                    // toward expanded, so it is already false during an expand animation. Shifting
                    // by 3 and masking with 1008 moves the list-state and padding bits up one
                    // parameter slot, to match their second and third positions in
                    // drawSegmentList.
                    routePlannerActivity.drawSegmentList(stateHolderRememberSlideTransition, itemState, composeSettingsScope, list, bottomSheetValueCurrentValue != bottomSheetValue && routeData.getBottomSheetState().getTargetValue() != bottomSheetValue, composerImpl, (i2 << 3) & 1008);
                    Integer segmentCount = ((Number) segmentUpdates.getValue()).intValue();
                    boolean z = itemFlags == 4;
                    Object rememberedValue2 = composerImpl.rememberedValue();
                    if (z || rememberedValue2 == empty) {
                        rememberedValue2 = new DelayedStepSuspendLambda(itemState, null, 0);
                        composerImpl.updateRememberedValue(rememberedValue2);
                    }
                    // Keyed on the segment count, so the delayed-step effect restarts each time
                    // the count changes.
                    ComposerUtils.launchedEffect(composerImpl, segmentCount, (Function2) rememberedValue2);
                    // Ids of the items at first composition, kept across recompositions
                    Object rememberedValue3 = composerImpl.rememberedValue();
                    // Filled only on first composition, from the item ids in list order; the
                    // initial capacity equals the list size. Later list changes do not rebuild it
                    // here, but the state is handed to SelectedIdsSuspendLambda together with
                    // itemsState.
                    if (rememberedValue3 == empty) {
                        Iterable items = (List) itemsState.getValue();
                        ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                        for (PlannerItem item : (Iterable<PlannerItem>) items) {
                            ids.add(Long.valueOf(item.getId()));
                        }
                        rememberedValue3 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(ids, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composerImpl.updateRememberedValue(rememberedValue3);
                    }
                    MutableState selectedIds = (MutableState) rememberedValue3;
                    List list2 = (List) itemsState.getValue();
                    // ORs two booleans into an int: non-zero when the items state instance changed
                    // or the list state is known to have changed.
                    int changedItems = (composerImpl.changed(itemsState) ? 1 : 0) | (itemFlags == 4 ? 1 : 0);
                    Object rememberedValue4 = composerImpl.rememberedValue();
                    if (changedItems != 0 || rememberedValue4 == empty) {
                        rememberedValue4 = new SelectedIdsSuspendLambda(itemState, itemsState, selectedIds, null, 0);
                        composerImpl.updateRememberedValue(rememberedValue4);
                    }
                    // Keyed on the current list value, so the effect restarts whenever the items
                    // list differs from the previous key.
                    ComposerUtils.launchedEffect(composerImpl, list2, (Function2) rememberedValue4);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 1:
                PublicProfileFragment publicProfileFragment = (PublicProfileFragment) this.captured2;
                PhotoSource photoSource = (PhotoSource) this.captured3;
                Integer num = (Integer) this.captured4;
                State state2 = (State) this.captured1;
                GridState gridState = (GridState) obj;
                int iIntValue2 = (Integer) obj2;
                BravaLioPhotoAttachment bravaLioPhotoAttachment = (BravaLioPhotoAttachment) obj3;
                Composer composer2 = (Composer) obj4;
                int iIntValue3 = (Integer) obj5;
                // Only the int index (second parameter) is checked for changes; the grid state and
                // the attachment get no change bits.
                if ((iIntValue3 & 48) == 0) {
                    iIntValue3 |= ((ComposerImpl) composer2).changed(iIntValue2) ? 32 : 16;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer2;
                // 1040 means the index is unchanged (16) with bit 10 set and bit 0 clear; only
                // then is the group skipped.
                if (ComposerUtils.shouldExecute(composerImpl3, iIntValue3 & 1, (iIntValue3 & 1041) != 1040)) {
                    // The count argument is 0 for an empty list, otherwise size plus 2; for
                    // example 3 entries give 5. The photos are copied into a new list on each run,
                    // and the shift by 3 moves the index bits into the slot of displayPhotoGrid's
                    // third argument.
                    publicProfileFragment.displayPhotoGrid(CollectionsKt.toList(photoSource.photos()), num, iIntValue2, !((Collection) state2.getValue()).isEmpty() ? ((List) state2.getValue()).size() + 2 : 0, composerImpl3, (iIntValue3 << 3) & 896);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 2:
                State state3 = (State) this.captured1;
                ChooseFolderFragment chooseFolderFragment = (ChooseFolderFragment) this.captured2;
                State state4 = (State) this.captured3;
                State state5 = (State) this.captured4;
                LazyListState itemState2 = (LazyListState) obj;
                PaddingValues composeSettingsScope3 = (PaddingValues) obj2;
                PaddingValues composeSettingsScope4 = (PaddingValues) obj3;
                Composer composer3 = (Composer) obj4;
                int iIntValue4 = MiscUtilsKt.intValueChecked((Integer) obj5, itemState2, composeSettingsScope3, composeSettingsScope4);
                int flags4;
                // All three parameters are checked in this case, including the second padding,
                // whose bits under mask 384 are 256 for changed and 128 for unchanged.
                if ((iIntValue4 & 6) == 0) {
                    flags4 = (!((ComposerImpl) composer3).changed(itemState2) ? 2 : 4) | iIntValue4;
                } else {
                    flags4 = iIntValue4;
                }
                if ((iIntValue4 & 48) == 0) {
                    flags4 |= ((ComposerImpl) composer3).changed(composeSettingsScope3) ? 32 : 16;
                }
                if ((iIntValue4 & 384) == 0) {
                    flags4 |= ((ComposerImpl) composer3).changed(composeSettingsScope4) ? 256 : 128;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer3;
                // Mask 1171 adds bit 7, so skipping needs the list state and both paddings all
                // flagged unchanged.
                if (ComposerUtils.shouldExecute(composerImpl4, flags4 & 1, (flags4 & 1171) != 1170)) {
                    // A false flag shows the folder list; a true flag shows the empty-state
                    // layout, which fills the available size inside the first padding. Each branch
                    // has its own group key, so their slots stay separate when the flag flips.
                    if (!((Boolean) state3.getValue()).booleanValue()) {
                        composerImpl4.startReplaceableGroup(1588122434);
                        // Shifting by 9 into mask 7168 moves the list-state bits to bits 10 to 12,
                        // and shifting by 6 into mask 57344 moves the second-padding bits to bits
                        // 13 to 15, matching the fourth and fifth arguments of showFolders.
                        chooseFolderFragment.showFolders(chooseFolderFragment.createViewModel().getFolders(), ((Number) state4.getValue()).longValue(), (Boolean) state5.getValue(), itemState2, composeSettingsScope4, composerImpl4, (flags4 << 9) & 7168 | (flags4 << 6) & 57344);
                        composerImpl4.endReplaceableGroup();
                    } else {
                        composerImpl4.startReplaceableGroup(1588576801);
                        ComponentsKt.EmptyStateLayout(null, null, null, null, 0, ComposeTheme.applyMaxSize(SizeModifiers.FILL_MAX, composeSettingsScope3), composerImpl4, 0, 63);
                        composerImpl4.endReplaceableGroup();
                    }
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 3:
                List list3 = (List) this.captured2;
                CoordinateFormat coordinateFormat = (CoordinateFormat) this.captured3;
                EditCoordinatesFragment editCoordinatesFragment = (EditCoordinatesFragment) this.captured1;
                State labelState = (MutableState) this.captured4;
                ScrollState themeColors = (ScrollState) obj;
                PaddingValues composeSettingsScope5 = (PaddingValues) obj2;
                PaddingValues composeSettingsScope6 = (PaddingValues) obj3;
                Composer composer4 = (Composer) obj4;
                int intValue2 = (Integer) obj5;
                int i4;
                // Here the first parameter is a ScrollState, and it is also passed to the themed
                // background below.
                if ((intValue2 & 6) == 0) {
                    i4 = intValue2 | (!((ComposerImpl) composer4).changed(themeColors) ? 2 : 4);
                } else {
                    i4 = intValue2;
                }
                if ((intValue2 & 48) == 0) {
                    i4 |= ((ComposerImpl) composer4).changed(composeSettingsScope5) ? 32 : 16;
                }
                ComposerImpl composerImpl7 = (ComposerImpl) composer4;
                // Same skip rule as case 0: the scroll state and first padding must both be
                // flagged unchanged.
                if (ComposerUtils.shouldExecute(composerImpl7, i4 & 1, (i4 & 1043) != 1042)) {
                    // The column background is themed using the scroll state, then sized to the
                    // maximum within the first padding.
                    Modifier modifierApplyMaxSize = ComposeTheme.applyMaxSize(MaterialThemeKt.themedBackground(Modifier.Companion, themeColors, true), composeSettingsScope5);
                    MeasurePolicy composeKeyStateA = ColumnKt.columnMeasurePolicy(ComposeTheme.VERTICAL_ARRANGEMENT, Alignment.Companion.getStart(), composerImpl7, 0);
                    int hashCode = Long.hashCode(composerImpl7.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl7.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl7, modifierApplyMaxSize);
                    // Emit the column node: create it when inserting, reuse it otherwise
                    composerImpl7.startReusableNode();
                    // Inserting means this group has no node yet, so one is created; on
                    // recomposition the existing node is reused and the setters below update it.
                    if (composerImpl7.getInserting()) {
                        composerImpl7.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl7.useNode();
                    }
                    // Measure policy, composition locals, key hash and modifier are written to the
                    // node before its children are emitted.
                    ComposerUtils.set(composerImpl7, composeKeyStateA, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl7, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl7, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl7);
                    ComposerUtils.set(composerImpl7, materialized, ComposeUiNode.Companion.getSetModifier());
                    boolean changedFragment = composerImpl7.changedInstance(editCoordinatesFragment);
                    Object rememberedValue5 = composerImpl7.rememberedValue();
                    // The select callback is rebuilt only when the fragment instance changes.
                    if (changedFragment || rememberedValue5 == empty) {
                        rememberedValue5 = new CoordinateCallback(editCoordinatesFragment, 1);
                        composerImpl7.updateRememberedValue(rememberedValue5);
                    }
                    Function1 selectCallback = (Function1) rememberedValue5;
                    Object rememberedValue6 = composerImpl7.rememberedValue();
                    // The placeholder callbacks capture nothing from this scope, so they are
                    // created once and kept for the life of the group.
                    if (rememberedValue6 == empty) {
                        rememberedValue6 = new PlaceholderCallback(1);
                        composerImpl7.updateRememberedValue(rememberedValue6);
                    }
                    Function1 placeholderCallback = (Function1) rememberedValue6;
                    Object rememberedValue7 = composerImpl7.rememberedValue();
                    if (rememberedValue7 == empty) {
                        rememberedValue7 = new PlaceholderCallback(2);
                        composerImpl7.updateRememberedValue(rememberedValue7);
                    }
                    // The list items and the current format are passed with fixed flag words, so
                    // no change bits from this lambda reach SelectableList.
                    ComponentsKt.SelectableList(list3, coordinateFormat, selectCallback, placeholderCallback, false, null, null, (Function1) rememberedValue7, null, false, false, null, composerImpl7, 12586048, 0, 3952);
                    // The movable group is keyed by the format id, so label content made for one
                    // format keeps its own state apart from another format's.
                    composerImpl7.startMovableGroup(801951832, coordinateFormat.id);
                    GridProjection gridProjection = coordinateFormat.projection;
                    // The label needs a projection; when it is null, the illegalState helper is
                    // called with the message below.
                    if (gridProjection != null) {
                        double latitude = editCoordinatesFragment.createViewModel().latitude;
                        double longitude = editCoordinatesFragment.createViewModel().longitude;
                        boolean labelVisible = (Boolean) labelState.getValue();
                        boolean changedFragment2 = composerImpl7.changedInstance(editCoordinatesFragment);
                        Object rememberedValue8 = composerImpl7.rememberedValue();
                        if (changedFragment2 || rememberedValue8 == empty) {
                            rememberedValue8 = new CoordinateCallback(editCoordinatesFragment, 0);
                            composerImpl7.updateRememberedValue(rememberedValue8);
                        }
                        gridProjection.renderLabel(latitude, longitude, labelVisible, (Function1) rememberedValue8, composerImpl7, 0);
                        // Closes the movable group opened above, before the optional coordinate
                        // card.
                        composerImpl7.endReplaceableGroup();
                        // The card appears only when the view model's flag is set; the empty group
                        // in the other branch keeps the group structure the same in both states.
                        if (editCoordinatesFragment.createViewModel().showCoordinateCard) {
                            composerImpl7.startReplaceableGroup(-908761922);
                            CoordinateInputKt.CoordinateCard(editCoordinatesFragment.createViewModel().coordinateCardData, composerImpl7, 70);
                            composerImpl7.endReplaceableGroup();
                        } else {
                            composerImpl7.startReplaceableGroup(-908547619);
                            composerImpl7.endReplaceableGroup();
                        }
                        // Closes the column node opened by startReusableNode; this is reached only
                        // on the path where a projection exists.
                        composerImpl7.endNode();
                    } else {
                        util.ThrowHelpers.illegalState("Required value was null.");
                        return null;
                    }
                } else {
                    composerImpl7.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 4:
                ChartState chartState = (ChartState) this.captured2;
                DelegatingContext delegatingContext = (DelegatingContext) this.captured3;
                BitmapSource bitmapSource = (BitmapSource) this.captured1;
                ChartEntry chartEntry = (ChartEntry) obj;
                float fFloatValue = (Float) obj2;
                float fFloatValue2 = (Float) obj3;
                Float fFloatValue3 = (Float) obj4;
                Float fFloatValue4 = (Float) obj5;
                // This case does no composition work: the arguments are a chart entry, an x
                // position, a y position and two further Floats.
                double entryX = chartEntry.getX();
                Rect2 rect2 = delegatingContext.bounds;
                float f = rect2.left;
                float right = rect2.right;
                // Only entries inside the horizontal bounds get a sampled color
                if (!(fFloatValue <= f - 1.0f) && !(fFloatValue >= 1.0f + right)) {
                    // Unlike x, y is clamped into the vertical bounds rather than filtered, so
                    // points above or below still get a color.
                    float fS = RangeUtils.coerceIn(fFloatValue2, rect2.top, rect2.bottom);
                    LinkedHashMap seriesByX = chartState.seriesByX;
                    Double key = entryX;
                    // A series list is created the first time an x value is seen; later entries
                    // with the same x add their points to the first series in that list.
                    Object series = seriesByX.get(key);
                    if (series == null) {
                        series = CollectionsKt.mutableListOf(new ChartSeries(entryX, fFloatValue));
                        seriesByX.put(key, series);
                    }
                    Collection points = ((ChartSeries) CollectionsKt.first((List) series)).points;
                    // Pixel column is x rounded, then clamped to ceil(left) through (int) right
                    // minus 1. With left 0.3, right 100 and x 100.6, rounding gives 101, which
                    // clamps to 99. The row uses top and bottom the same way.
                    int iS2 = RangeUtils.coerceIn(MathUtils.roundToInt(fFloatValue), (int) (float) Math.ceil(rect2.left), (int) right - 1);
                    int iRoundFloatToInt = RangeUtils.coerceIn(MathUtils.roundToInt(fS), (int) (float) Math.ceil(rect2.top), (int) rect2.bottom - 1);
                    // A one-element buffer, since getPixels below reads exactly one pixel with a
                    // stride of 1.
                    int[] iArr = new int[1];
                    Bitmap bitmap = ColorConverter.toBitmap(bitmapSource);
                    boolean z2 = false;
                    // Hardware bitmaps can't be read directly, so read from a software copy
                    if (Build.VERSION.SDK_INT >= 26) {
                        Bitmap.Config config = bitmap.getConfig();
                        Bitmap.Config hardwareBitmapConfig = AndroidCompatHelper.getHardwareBitmapConfig();
                        if (config == hardwareBitmapConfig) {
                            // The readable copy is used only for this single read and is recycled
                            // right after it, through z2.
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            z2 = true;
                        }
                    }
                    bitmap.getPixels(iArr, 0, 1, iS2, iRoundFloatToInt, 1, 1);
                    if (z2) {
                        bitmap.recycle();
                    }
                    // The ARGB int read from the bitmap is converted to a packed long and stored
                    // with the entry and the clamped y.
                    long packedColor = ColorConverter.toPackedLong(iArr[0]);
                    points.add(new ChartPoint(chartEntry, fS, packedColor));
                }
                return Unit2.INSTANCE;
            default:
                SearchViewModel searchViewModel = (SearchViewModel) this.captured2;
                SearchParams searchParams2 = (SearchParams) this.captured3;
                Function1 function12 = (Function1) this.captured4;
                State state6 = (State) this.captured1;
                LazyListState itemState3 = (LazyListState) obj;
                PaddingValues composeSettingsScope7 = (PaddingValues) obj2;
                PaddingValues composeSettingsScope8 = (PaddingValues) obj3;
                Composer composer5 = (Composer) obj4;
                int iIntValue5 = (Integer) obj5;
                int i6;
                // Same change-bit scheme as case 0: 4 or 2 for the list state, 32 or 16 for the
                // first padding.
                if ((iIntValue5 & 6) == 0) {
                    i6 = iIntValue5 | (!((ComposerImpl) composer5).changed(itemState3) ? 2 : 4);
                } else {
                    i6 = iIntValue5;
                }
                if ((iIntValue5 & 48) == 0) {
                    i6 |= ((ComposerImpl) composer5).changed(composeSettingsScope7) ? 32 : 16;
                }
                ComposerImpl composerImpl8 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl8, i6 & 1, (i6 & 1043) != 1042)) {
                    SearchResults searchResults = (SearchResults) state6.getValue();
                    // Suggestions show the search body with the query parameters and the callback;
                    // OnlineResults show the results content. Any other result type goes to
                    // unmatchedBranch, whose result is thrown.
                    boolean isSuggestions = searchResults instanceof Suggestions;
                    SearchUi searchUi = SearchUi.INSTANCE;
                    if (isSuggestions) {
                        composerImpl8.startReplaceableGroup(164917824);
                        int shifted = i6 << 3;
                        // Shifting by 3 moves the list-state bits to mask 112 and the padding bits
                        // to mask 896, matching SearchBody's second and third arguments; the other
                        // constant bits are passed whatever the change state.
                        searchUi.SearchBody(searchViewModel, itemState3, composeSettingsScope7, searchParams2, function12, composerImpl8, shifted & 896 | (shifted & 112 | 196616) | 4096);
                        composerImpl8.endReplaceableGroup();
                    } else {
                        if (!(searchResults instanceof OnlineResults)) {
                            throw StringUtils.unmatchedBranch(composerImpl8, 164915678, false);
                        }
                        composerImpl8.startReplaceableGroup(164922019);
                        int shifted = i6 << 3;
                        // Uses the same bit shift as the suggestions branch, but with a different
                        // constant, because SearchResultsContent takes only the view model, list
                        // state and padding.
                        searchUi.SearchResultsContent(searchViewModel, itemState3, composeSettingsScope7, composerImpl8, shifted & 896 | (shifted & 112 | 3080));
                        composerImpl8.endReplaceableGroup();
                    }
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
        }
    }
}
