/*
 * A Function3 whose invoke runs one of two composable bodies, selected by switchIndex, which each
 * constructor fixes. Case 0, inside a column, builds two scrollable pages and shows them in an
 * ItemList. That list's height is capped from the screen height minus a pixel state, and its size
 * changes are reported into a holder state. The other case, inside a box, places a card beside an
 * anchor rectangle. It picks the half of the box away from the anchor's centre and pads the card
 * so it meets the anchor with a 4 gap, clamped at the box edges. It fills the card with a list
 * item plus an optional action row or text button. The card's own bounds, recorded after each
 * positioning, feed back into its padding and into the keys of a LaunchedEffect that also receives
 * the card's shape state.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import java.util.List;

import app.ui.actions.DashboardContentLambda;
import kotlin.collections.CollectionsKt;
import config.ConfigFactory;
import androidx.compose.material3.BottomSheetScaffoldState;
import app.dispatch15.InitializerDispatch;
import app.context.DisplayUtils;
import foundation.FoundationHelpers;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.geometry2.Rect2;
import graphics.Shape2;
import handlers.StateUpdater;
import helpers.AppHelpers;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import layout.HorizontalAlignModifier;
import app.layout.compose.Padding;
import androidx.compose.foundation.layout.RowScopeInstance;
import app.layout.compose.SizeModifiers;
import measure.LayoutModifiers;
import androidx.compose.ui.node.ComposeUiNode;
import app.searchpager.SearchConstants;
import app.persistent3.ComposableLambdaFactory;
import platform.CompositionLocals;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.ui2.ScreenContent;
import app.settings.ValueSetter;
import ui.shape2.PathShape2;
import app.locus.ui.ComposeSlotLambda;
import theme.ColorScheme;
import theme.ThemeSelector;
import ui.Alignment2;
import androidx.compose.ui.Alignment;
import ui.ColorSpec;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import ui.VerticalAlignment;
import app.units2.Density;
import app.units2.Dp;
import app.values.Unit2;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.LoadProgressCoroutine;
import app.ui6.ScrollableScaffoldContent;

public final class RouteWaypointContent implements Function3 {
    /**
     * The eight object fields keep one set of names but hold different values for the two cases,
     * so the casts in invoke must follow the constructor that set switchIndex.
     */
    public final int switchIndex;
    public final Object density;
    public final Object activity;
    public final Object routeData;
    public final Object state;
    public final Object holder;
    public final Object scope;
    public final Object emptyText;
    public final Object scrollState;

    /**
     * Popup case: density holds the anchor rectangle, the next four fields hold the list item
     * slots, and scope holds an optional row of actions. emptyText is an optional button label,
     * and scrollState is that button's click action.
     */
    public RouteWaypointContent(Rect2 rect, Function2 content1, Function2 content2, Function2 content3, Function2 content4, Function3 content5, AnnotatedText text, Function0 action) {
        this.switchIndex = 1;
        this.density = rect;
        this.activity = content1;
        this.routeData = content2;
        this.state = content3;
        this.holder = content4;
        this.scope = content5;
        this.emptyText = text;
        this.scrollState = action;
    }

    /**
     * Page-list case. The four MutableState and MutableIntState arguments are stored under field
     * names that do not match their parameter names, so scope, emptyText and holder must be
     * matched by the order used here.
     */
    public RouteWaypointContent(Density density, RoutePlannerActivity activity, BottomSheetScaffoldState routeData, MutableState state, MutableState scope, MutableState emptyText, MutableIntState scrollState, MutableState holder) {
        this.switchIndex = 0;
        this.density = density;
        this.activity = activity;
        this.routeData = routeData;
        this.state = state;
        this.scope = scope;
        this.emptyText = emptyText;
        this.scrollState = scrollState;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        int caseIndex = this.switchIndex;
        Unit2 unit = Unit2.INSTANCE;
        // Empty is the sentinel rememberedValue returns for a slot never written, which is how
        // each remember step below tells a first composition apart.
        Object empty = Composer.Companion.getEmpty();
        Object scrollStateObj = this.scrollState;
        Object emptyTextObj = this.emptyText;
        Object scopeObj = this.scope;
        Object holderObj = this.holder;
        Object stateObj = this.state;
        Object routeDataObj = this.routeData;
        Object activityObj = this.activity;
        Object densityObj = this.density;
        switch (caseIndex) {
            case 0:
                { // two-page content list
                    Density density = (Density) densityObj;
                    RoutePlannerActivity activity = (RoutePlannerActivity) activityObj;
                    BottomSheetScaffoldState routeData = (BottomSheetScaffoldState) routeDataObj;
                    MutableState stateRef = (MutableState) stateObj;
                    State scopeState = (State) scopeObj;
                    State emptyTextState = (State) emptyTextObj;
                    MutableIntState geoPointState = (MutableIntState) scrollStateObj;
                    MutableState holderState = (MutableState) holderObj;
                    ColumnScope columnScope = (ColumnScope) scope;
                    Composer composerRef = (Composer) composer;
                    int flags = (Integer) changed;
                    int defaultFlags = RoutePlannerActivity.$stable;
                    columnScope.getClass();
                    // As in other composable lambdas, the body is skipped through skipToGroupEnd
                    // unless bits 0x11 of the flags differ from 16 or shouldExecute accepts bit 0.
                    boolean valid = (flags & 0x11) != 16;
                    ComposerImpl composerImpl = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composerImpl, flags & 1, valid)) {
                        // The first page uses a remembered page state and GeocacheLogsScreen; the
                        // second uses a remembered scroll state and ScreenContent. Both get the
                        // same activity and sheet state.
                        List pages = CollectionsKt.listOf(new ScrollableScaffoldContent[]{new ScrollableScaffoldContent(null, null, null, SearchConstants.rememberPageState(0, 3, composerImpl),
                                ComposableLambdaFactory.rememberComposableLambda(576724759, new GeocacheLogsScreen(activity, routeData, stateRef, scopeState, 0), composerImpl), 7),
                                new ScrollableScaffoldContent(null, null, null, FoundationHelpers.rememberScrollState(composerImpl),
                                ComposableLambdaFactory.rememberComposableLambda(-818886477, new ScreenContent(3, activity, routeData, emptyTextState), composerImpl), 7)});
                        // scopeState must hold a Number. Its int value is passed to ItemList as
                        // the fourth argument, alongside the page list.
                        int count = ((Number) scopeState.getValue()).intValue();
                        // The cap is half the screen height in dp, minus the pixel state converted
                        // to dp. Example: screenHeight 2400 and density 3 give 400; a state of 300
                        // px converts to 100 dp, leaving 300.
                        float offset = DisplayUtils.screenHeight / DisplayUtils.density / 2.0F - density.pxToDpInt(geoPointState.getIntValue());
                        Modifier modifier = SizeModifiers.heightIn(Modifier.Companion, 0.0F, offset, 1);
                        // This lambda is remembered only while its slot is empty. It therefore
                        // keeps the holderState it was first built with, even if a later
                        // recomposition passes a different one.
                        Object lambda = composerImpl.rememberedValue();
                        if (lambda == empty) {
                            lambda = new ValueSetter(19, holderState);
                            composerImpl.updateRememberedValue(lambda);
                        }
                        ComponentsKt.ItemList(null, null, pages, count, null, false, LayoutModifiers.onSizeChanged(modifier, (Function1) lambda), composerImpl, 0, 51);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                { // popup placed beside the given rectangle
                    Rect2 rect = (Rect2) densityObj;
                    Function2 content1 = (Function2) activityObj;
                    Function2 content2 = (Function2) routeDataObj;
                    Function2 content3 = (Function2) stateObj;
                    Function2 content4 = (Function2) holderObj;
                    Function3 content5 = (Function3) scopeObj;
                    AnnotatedText text = (AnnotatedText) emptyTextObj;
                    Function0 action = (Function0) scrollStateObj;
                    BoxScope boxScope = (BoxScope) scope;
                    Composer composerRef = (Composer) composer;
                    int flags = (Integer) changed;
                    // The names do not match the values: spanEnd and spanCenter hold the bottom
                    // and top vertical alignments, while alignEnd and alignStart hold the end and
                    // start horizontal ones.
                    ColorSpec spanEnd = Alignment.Companion.getBottom();
                    ColorSpec spanCenter = Alignment.Companion.getTop();
                    VerticalAlignment alignEnd = Alignment.Companion.getEnd();
                    VerticalAlignment alignStart = Alignment.Companion.getStart();
                    boxScope.getClass();
                    // When bits 6 carry no information about boxScope, the composer is asked: 4
                    // means changed, 2 unchanged. The skip test then compares bits 0x13 with 18.
                    if ((flags & 6) == 0) {
                        flags |= ((ComposerImpl) composerRef).changed(boxScope) ? 4 : 2;
                    }
                    boolean valid = (flags & 0x13) != 18;
                    int groupKey = flags & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composerImpl, groupKey, valid)) {
                        // rectState holds the card's own bounds. It starts as null and is filled
                        // by the positioning callback below, so the first pass computes padding
                        // with a zero card width.
                        Object stateHolder = composerImpl.rememberedValue();
                        if (stateHolder == empty) {
                            stateHolder = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                            composerImpl.updateRememberedValue(stateHolder);
                        }
                        MutableState rectState = (MutableState) stateHolder;
                        // valueLeft is the card's current centre x in pixels. It is 0 until the
                        // first positioning, and it also serves as an effect key.
                        Rect2 value = (Rect2) rectState.getValue();
                        float valueLeft;
                        if (value != null) {
                            valueLeft = Float.intBitsToFloat((int) (value.getCenter() >> 32));
                        } else {
                            valueLeft = 0.0F;
                        }
                        Rect2 value1 = (Rect2) rectState.getValue();
                        float width = value1 != null ? Float.intBitsToFloat((int) (value1.getSize() >> 32)) : 0.0F;
                        VerticalAlignment vertAlign;
                        // The anchor's centre is compared with half the box size in pixels.
                        // Example: in a box 1080 px wide, an anchor centred at 300 picks start and
                        // one at 800 picks end. An anchor in the top half puts the card below it;
                        // one in the bottom half puts it above.
                        if (Float.intBitsToFloat((int) (rect.getCenter() >> 32)) < AppHelpers.dpFloatToPx(boxScope.maxWidth(), composerImpl) / 2.0F) {
                            vertAlign = alignStart;
                        } else {
                            vertAlign = alignEnd;
                        }
                        ColorSpec horizAlign;
                        if (Float.intBitsToFloat((int) (rect.getCenter() & 0xffffffffL)) < AppHelpers.dpFloatToPx(boxScope.maxHeight(), composerImpl) / 2.0F) {
                            horizAlign = spanCenter;
                        } else {
                            horizAlign = spanEnd;
                        }
                        float startPadding;
                        // Every branch opens its own replace group with a distinct key, including
                        // the empty else branches. This keeps the slot table in step when the
                        // chosen side flips between compositions.
                        if (vertAlign.equals(alignStart)) {
                            composerImpl.startReplaceGroup(689813757);
                            // Start padding centres the card on the anchor and clamps at zero.
                            // Example: with the anchor centred at 150 px and a card 400 px wide,
                            // the raw value is -50 px, so the padding becomes 0 and the card sits
                            // against the start edge.
                            float startDp = AppHelpers.pxFloatToDp(Float.intBitsToFloat((int) (rect.getCenter() >> 32)) - width / 2.0F, composerImpl);
                            Dp dp = new Dp(startDp);
                            Dp zeroDp = new Dp(0.0F);
                            Dp clamped = dp.compareTo(zeroDp) < 0 ? zeroDp : dp;
                            composerImpl.endReplaceGroup();
                            startPadding = clamped.value;
                        } else {
                            composerImpl.startReplaceGroup(689814604);
                            composerImpl.endReplaceGroup();
                            startPadding = 0.0F;
                        }
                        float topPadding;
                        if (horizAlign.equals(spanCenter)) {
                            composerImpl.startReplaceGroup(689816615);
                            // Below the anchor, the top padding is the anchor's bottom edge in dp
                            // plus 4, so a 4 gap separates card and anchor.
                            topPadding = AppHelpers.pxFloatToDp(rect.bottom, composerImpl) + 4.0F;
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(689817772);
                            composerImpl.endReplaceGroup();
                            topPadding = 0.0F;
                        }
                        float endPadding;
                        if (vertAlign.equals(alignEnd)) {
                            composerImpl.startReplaceGroup(689821885);
                            // End padding is the distance from the box's right edge to where a
                            // card centred on the anchor would end. Example: box 1080, anchor
                            // centre 800, card 400 gives 1080 - 1000 = 80 px, converted to dp.
                            // Negative results clamp to 0.
                            float endDp = AppHelpers.pxFloatToDp(AppHelpers.dpFloatToPx(boxScope.maxWidth(), composerImpl)
                                    - (width / 2.0F + Float.intBitsToFloat((int) (rect.getCenter() >> 32))), composerImpl);
                            Dp dp = new Dp(endDp);
                            Dp zeroDp = new Dp(0.0F);
                            Dp clamped = dp.compareTo(zeroDp) < 0 ? zeroDp : dp;
                            composerImpl.endReplaceGroup();
                            endPadding = clamped.value;
                        } else {
                            composerImpl.startReplaceGroup(689822732);
                            composerImpl.endReplaceGroup();
                            endPadding = 0.0F;
                        }
                        float bottomPadding;
                        if (horizAlign.equals(spanEnd)) {
                            composerImpl.startReplaceGroup(689824944);
                            // Above the anchor, the bottom padding reaches from the box bottom up
                            // to the anchor's top edge, plus the same 4 gap.
                            bottomPadding = boxScope.maxHeight() - AppHelpers.pxFloatToDp(rect.top, composerImpl) + 4.0F;
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(689826380);
                            composerImpl.endReplaceGroup();
                            bottomPadding = 0.0F;
                        }
                        // Only one horizontal and one vertical side can be non-zero, because each
                        // pair depends on opposite outcomes of the same comparison.
                        Padding padding = new Padding(startPadding, topPadding, endPadding, bottomPadding);
                        // The shape state starts with a PathShape2 and is remembered once. The
                        // same state is later handed to the LaunchedEffect, and the background
                        // below reads its current value on each composition.
                        Object alignState = composerImpl.rememberedValue();
                        if (alignState == empty) {
                            alignState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new PathShape2(new ComposeSlotLambda(29)), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                            composerImpl.updateRememberedValue(alignState);
                        }
                        MutableState pathState = (MutableState) alignState;
                        float horizColor = horizAlign.bias;
                        // The box alignment combines the chosen horizontal bias with the chosen
                        // vertical bias, so the card sits in the corner nearest the padding
                        // computed above.
                        Alignment2 alignment = new Alignment2(vertAlign.bias, horizColor);
                        Modifier.Companion companion = Modifier.Companion;
                        // The modifier chain is: alignment inside the box, the insets modifier,
                        // symmetric padding with 8 as its first value, the anchor padding, then
                        // widthIn with 240 as its first bound.
                        Modifier modifier1 = SizeModifiers.widthIn(ComposeTheme.padding(ComposeTheme.paddingSymmetric(ViewHelper.applyInsetsModifierDefault(boxScope.align(companion, alignment), 15, 2), 8.0F, 0.0F, 2), padding),
                                240.0F, 0.0F, 2);
                        Object lambda2 = composerImpl.rememberedValue();
                        if (lambda2 == empty) {
                            // The positioning callback is built once and writes the card's bounds
                            // into rectState. That write triggers the recomposition that refines
                            // valueLeft and width.
                            lambda2 = new StateUpdater(24, rectState);
                            composerImpl.updateRememberedValue(lambda2);
                        }
                        // The card is filled with the theme's container colour in the current
                        // shape. An inner 8 of padding is added on the side facing the anchor: top
                        // when the card is below, bottom when above.
                        Modifier modifier2 = ComposeTheme.paddingSides(FoundationHelpers.background(LayoutModifiers.onPositioned(modifier1, (Function1) lambda2), ((ColorScheme) composerImpl.consume(ThemeSelector.LOCAL_COLORS)).containerColor,
                                (Shape2) pathState.getValue()), 0.0F, horizAlign.equals(spanCenter) ? 8.0F : 0.0F, 0.0F,
                                horizAlign.equals(spanEnd) ? 8.0F : 0.0F, 5);
                        // The card itself is a column node emitted with the same create-or-reuse,
                        // set-properties, endNode sequence as other layout nodes.
                        MeasurePolicy keyState = ColumnKt.columnMeasurePolicy(ComposeTheme.TOP_ARRANGEMENT, alignStart, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap persistentMap = composerImpl.getCurrentCompositionLocalMap();
                        Modifier composed = ComposedModifierKt.materializeModifier(composerImpl, modifier2);
                        ComposeUiNode.Companion.getClass();
                        composerImpl.startReusableNode();
                        boolean inserting = composerImpl.getInserting();
                        // The node constructor and the property setters are fetched once and
                        // reused for the nested row node below.
                        kotlin.jvm.functions.Function0 constructor = ComposeUiNode.Companion.getConstructor();
                        if (inserting) {
                            composerImpl.createNode(constructor);
                        } else {
                            composerImpl.useNode();
                        }
                        kotlin.jvm.functions.Function2 setKeyState = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposerUtils.set(composerImpl, keyState, setKeyState);
                        kotlin.jvm.functions.Function2 setMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposerUtils.set(composerImpl, persistentMap, setMap);
                        Integer hashBoxed = hashCode;
                        kotlin.jvm.functions.Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposerUtils.set(composerImpl, hashBoxed, setHash);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        kotlin.jvm.functions.Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposerUtils.set(composerImpl, composed, setModifier);
                        // The four slots go to listItem in order, and the item gets end padding of
                        // 16.
                        ConfigFactory.listItem(content1, content2, content3, content4, null, false, 0.0F, 0.0F, null, null, false, false,
                                ComposeTheme.paddingSides(companion, 0.0F, 0.0F, 16.0F, 0.0F, 11), composerImpl, 0, 432, 2032);
                        // Actions use exactly one of three branches: a custom row when content5 is
                        // given, else a text button when a label exists, else nothing. Each branch
                        // has its own replace group key.
                        if (content5 != null) {
                            composerImpl.startReplaceGroup(-1575855708);
                            Modifier modifier3 = ComposeTheme.paddingSides(companion, 0.0F, 0.0F, 8.0F, 4.0F, 3).then(new HorizontalAlignModifier(alignEnd));
                            MeasurePolicy painter = RowKt.rowMeasurePolicy(ComposeTheme.START_ARRANGEMENT, spanCenter, composerImpl, 0);
                            int hashCode1 = Long.hashCode(composerImpl.getCompoundKeyHash());
                            androidx.compose.runtime.CompositionLocalMap map1 = composerImpl.getCurrentCompositionLocalMap();
                            Modifier composed1 = ComposedModifierKt.materializeModifier(composerImpl, modifier3);
                            composerImpl.startReusableNode();
                            if (composerImpl.getInserting()) {
                                composerImpl.createNode(constructor);
                            } else {
                                composerImpl.useNode();
                            }
                            ComposerUtils.set(composerImpl, painter, setKeyState);
                            ComposerUtils.set(composerImpl, map1, setMap);
                            MessageFormatter.applyHash(hashCode1, composerImpl, setHash, composerImpl);
                            ComposerUtils.set(composerImpl, composed1, setModifier);
                            // The row content is invoked directly with the shared RowScopeInstance
                            // and changed flags 6, inside the row node opened above.
                            content5.invoke(RowScopeInstance.INSTANCE, composerImpl, 6);
                            composerImpl.endNode();
                            composerImpl.endReplaceGroup();
                        } else if (text != null) {
                            composerImpl.startReplaceGroup(-1575554574);
                            Modifier modifier3 = ComposeTheme.paddingSides(companion, 0.0F, 0.0F, 8.0F, 4.0F, 3).then(new HorizontalAlignModifier(alignEnd));
                            ComponentsKt.styledButton(ButtonStyle.TEXT, null, text, null, false, false, null, 0.0F, 0, modifier3, action, composerImpl, 518, 0,
                                    506);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(-1575248542);
                            composerImpl.endReplaceGroup();
                        }
                        // endNode closes the column. It must follow both the list item and
                        // whichever action branch ran, so they stay its children.
                        composerImpl.endNode();
                        // The effect restarts when any of these four keys changes: density,
                        // vertical placement, the anchor's centre x and the card's centre x.
                        Object[] args = new Object[4];
                        Density density1 = (Density) composerImpl.consume(CompositionLocals.LOCAL_DENSITY);
                        args[0] = density1;
                        args[1] = horizAlign;
                        args[2] = Float.intBitsToFloat((int) (rect.getCenter() >> 32));
                        args[3] = valueLeft;
                        // Non-short-circuit | is used so every changed call runs on each
                        // composition. Each call reads its own slot, and skipping one would
                        // misalign the slots that follow.
                        boolean changedAny = composerImpl.changed(density1) | composerImpl.changed(horizAlign) | composerImpl.changed(rect) | composerImpl.changed(valueLeft);
                        Object lambda3 = composerImpl.rememberedValue();
                        if (changedAny || lambda3 == empty) {
                            // The coroutine object is rebuilt when a key changes and receives
                            // pathState along with the key values. It is remembered so that
                            // unchanged keys reuse the same instance.
                            LoadProgressCoroutine coroutine = new LoadProgressCoroutine(density1, horizAlign, rect, valueLeft, pathState, null);
                            composerImpl.updateRememberedValue(coroutine);
                            lambda3 = coroutine;
                        }
                        ComposerUtils.launchedEffect(args, (Function2) lambda3, composerImpl);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
