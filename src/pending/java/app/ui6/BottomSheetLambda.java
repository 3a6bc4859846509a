/*
 * Composable lambda over a d2.u_2 scope that shows sheet content in one of two forms, chosen on
 * each composition from the scope's c() and b() values. When s5.f_2.a(c(), b()) is positive, it
 * drives a drawer state from visibleState, pads title by the drawer offset, and composes
 * BottomSheetContent under the reversed layout direction. Otherwise it builds a modal sheet state,
 * works out a pixel height budget from window insets and remembered measurements, and hands
 * everything to z2.e_2.a with BottomSheetInner and ContentBlock. The captured fields are fixed at
 * construction; all changing state lives in visibleState and in values remembered through
 * composerImpl.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.WeakHashMap;

public final class BottomSheetLambda implements kotlin.jvm.functions.Function3 {
    public final androidx.compose.runtime.internal.ComposableLambda title;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final z2.v7_2 sheetState;
    /**
     * properties is used only for its extraHeight, which is added to the modal arm's minimum sheet
     * height.
     */
    public final PremiumViewModel properties;
    /**
     * fullScreen comes from the constructor's z. In the modal arm it is the key given to
     * ComposerUtils.launchedEffect, and together with visibleState it decides dismissible.
     */
    public final boolean fullScreen;
    /**
     * visibleState is read here but never written. A false value selects a Closed drawer or a
     * Hidden modal start and launches DispatchTask; a true value launches StateCollectAction
     * instead.
     */
    public final androidx.compose.runtime.MutableState visibleState;
    public final kotlin.jvm.functions.Function3 sheetContent;
    public final kotlin.jvm.functions.Function2 dragHandle;
    public final z1.e3_2 containerColors;
    /**
     * flags comes from the constructor's i and is forwarded untouched to BottomSheetContent or
     * BottomSheetInner.
     */
    public final int flags;
    public final androidx.compose.runtime.internal.ComposableLambda footer;
    public final kotlin.jvm.functions.Function2 buttons;

    public BottomSheetLambda(androidx.compose.runtime.internal.ComposableLambda title, kotlin.jvm.functions.Function0 onConfirm, kotlinx.coroutines.CoroutineScope scope, z2.v7_2 sheetState, PremiumViewModel properties, boolean z, androidx.compose.runtime.MutableState visibleState, kotlin.jvm.functions.Function3 sheetContent, kotlin.jvm.functions.Function2 dragHandle, z1.e3_2 containerColors, int i, androidx.compose.runtime.internal.ComposableLambda footer, kotlin.jvm.functions.Function2 buttons) {
        this.title = title;
        this.onConfirm = onConfirm;
        this.scope = scope;
        this.sheetState = sheetState;
        this.properties = properties;
        this.fullScreen = z;
        this.visibleState = visibleState;
        this.sheetContent = sheetContent;
        this.dragHandle = dragHandle;
        this.containerColors = containerColors;
        this.flags = i;
        this.footer = footer;
        this.buttons = buttons;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        d2.u_2 constraintsScope = (d2.u_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int intValue = (Integer) obj3;
        constraintsScope.getClass();
        // Bits 1–2 describe whether constraintsScope changed. When they are 0 the composer is
        // asked, and 4 is added for changed or 2 for unchanged; for example, intValue 16 with an
        // unchanged scope becomes 18.
        if ((intValue & 6) == 0) {
            intValue |= ((androidx.compose.runtime.ComposerImpl) composer).changed(constraintsScope) ? 4 : 2;
        }
        // Masking with 19 keeps bits 0, 1 and 4, and only the value 18 makes shouldRun false. So
        // 18 (scope unchanged, bit 4 set, bit 0 clear) may skip, while 20 (scope changed) or 0
        // runs.
        boolean shouldRun = (intValue & 19) != 18;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // The helper receives intValue & 1 together with shouldRun, and its answer chooses between
        // composing the body and the skipToGroupEnd call at the end.
        boolean execute = ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldRun);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (execute) {
            // When the check of b() against 0.0F holds, neither arm runs and Unit is returned
            // without emitting any group inside this lambda.
            if (!s5.f_2.b(constraintsScope.b(), 0.0F)) {
                // The sign of heightDifference selects the arm: a positive value takes the drawer
                // path, while zero or a negative value takes the modal sheet path.
                int heightDifference = s5.f_2.a(constraintsScope.c(), constraintsScope.b());
                androidx.compose.runtime.internal.ComposableLambda title = this.title;
                kotlin.jvm.functions.Function0 onConfirm = this.onConfirm;
                kotlinx.coroutines.CoroutineScope scope = this.scope;
                androidx.compose.runtime.MutableState visibleState = this.visibleState;
                kotlin.jvm.functions.Function3 sheetContent = this.sheetContent;
                kotlin.jvm.functions.Function2 dragHandle = this.dragHandle;
                z1.e3_2 containerColors = this.containerColors;
                int flags = this.flags;
                androidx.compose.runtime.internal.ComposableLambda footer = this.footer;
                // empty is the composer's marker for a remembered slot that has not been filled.
                // Each remember block below compares against it so that its value is built on
                // first composition.
                Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                if (heightDifference > 0) {
                    // Each arm, and each null/non-null branch, opens its own replace group with a
                    // distinct key. This keeps one arm's remembered slots from being read by the
                    // other when the arm switches.
                    composerImpl.startReplaceGroup(-1586451802);
                    boolean closed = !((Boolean) visibleState.getValue()).booleanValue();
                    // The drawer starts Closed when visibleState is false and Open when it is
                    // true; the state object is produced by z2.b6_2.h with composerImpl.
                    z2.p3_2 drawerState = z2.b6_2.h(closed ? z2.q3_2.Closed : z2.q3_2.Open, composerImpl, 0);
                    WeakHashMap map = d2.u2_2.w;
                    d2.l2_2 insets = d2.d_2.p(composerImpl).l;
                    d2.b1_2 paddingValues = new d2.b1_2(insets, (s5.c_2) composerImpl.consume(w4.d1_2.h));
                    // The drawer offset can be NaN. NaN is mapped to null, so no dp conversion
                    // happens and the padding falls back to 0.
                    float offset = drawerState.b.j.j();
                    Float offsetValue = offset;
                    if (Float.isNaN(offset)) {
                        offsetValue = null;
                    }
                    s5.f_2 offsetDp;
                    if (offsetValue == null) {
                        // The empty group keeps the group structure parallel with the non-null
                        // branch.
                        composerImpl.startReplaceGroup(-1586064179);
                        composerImpl.endReplaceGroup();
                        offsetDp = null;
                    } else {
                        composerImpl.startReplaceGroup(641573300);
                        float dp = AppHelpers.pxFloatToDp(offsetValue, composerImpl);
                        composerImpl.endReplaceGroup();
                        offsetDp = new s5.f_2(dp);
                    }
                    float startPadding;
                    if (offsetDp != null) {
                        // The padding is 384 plus the dp offset. An offset of -300 gives 84, while
                        // -500 gives -116, which the call below clamps to 0.
                        startPadding = 384.0F + offsetDp.a;
                    } else {
                        startPadding = 0.0F;
                    }
                    // A negative startPadding is replaced by 0 before it goes to
                    // rememberPaddingValues, alongside paddingValues built from the insets and the
                    // value consumed from w4.d1_2.h.
                    title.i(AppHelpers.rememberPaddingValues(paddingValues, startPadding < 0.0F ? 0.0F : startPadding, 0.0F, composerImpl, 11), composerImpl, 0);
                    androidx.compose.runtime.ProvidableCompositionLocal layoutDirectionLocal = w4.d1_2.n;
                    s5.m layoutDirection = (s5.m) composerImpl.consume(layoutDirectionLocal);
                    // The provided direction is the opposite of the current one: Ltr becomes Rtl,
                    // and any other value becomes Ltr. BottomSheetContent still receives the
                    // original direction.
                    s5.m layoutDirection2 = layoutDirection == s5.m.Ltr ? s5.m.Rtl : s5.m.Ltr;
                    // backEnabled is true only when onConfirm is non-null; the modal arm uses the
                    // same rule.
                    boolean backEnabled = onConfirm != null;
                    // The callback is rebuilt when the scope instance or drawerState changes, and
                    // on first composition, so it always refers to the current drawer state.
                    boolean changed = composerImpl.changedInstance(scope) | composerImpl.changed(drawerState);
                    Object callback = composerImpl.rememberedValue();
                    if (changed || callback == empty) {
                        callback = new BottomSheetCallback(scope, drawerState);
                        composerImpl.updateRememberedValue(callback);
                    }
                    fk0.r_2.b(backEnabled, (kotlin.jvm.functions.Function0) callback, composerImpl, 0, 0);
                    // Everything inside is composed under the flipped direction. The content
                    // lambda is remembered under key -492205922 and captures drawerState and
                    // visibleState along with the forwarded slots.
                    ComposerUtils.provide(layoutDirectionLocal.provides(layoutDirection2), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-492205922, true, new BottomSheetContent(onConfirm, constraintsScope, drawerState, visibleState, layoutDirection, sheetContent, dragHandle, containerColors, flags, footer), composerImpl, 54), composerImpl, 56);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-1582142306);
                    boolean visible = (Boolean) visibleState.getValue();
                    z2.v7_2 initialValue = this.sheetState;
                    // The initial value is Hidden when visibleState is false and the captured
                    // sheetState otherwise. The flag passed with it is true only when the sheet is
                    // visible and onConfirm is null, and z2.e_2.Y wraps the result of z2.e_2.Z
                    // into modalState.
                    z2.u_2 modalState = z2.e_2.Y(z2.e_2.Z(!visible ? z2.v7_2.Hidden : initialValue, (Boolean) visibleState.getValue() && onConfirm == null, composerImpl, 2), composerImpl, 2);
                    Float currentOffset = null;
                    // Only IllegalStateException is caught here; any other exception propagates
                    // out of composition. A null currentOffset flows on to BottomSheetInner, to
                    // ContentBlock, and into the collect effect's key.
                    try {
                        currentOffset = modalState.a.e.g();
                    } catch (IllegalStateException e) {
                        // the offset stays null when it cannot be read
                    }
                    // Three state holders are remembered in a fixed order with no keys, so each is
                    // created once and then survives recompositions. Reordering them, or inserting
                    // another remember between them, would shift which slot each one reads.
                    Object heightState = composerImpl.rememberedValue();
                    if (heightState == empty) {
                        // contentHeightState starts as null and is handed to BottomSheetInner;
                        // this lambda only reads it.
                        heightState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composerImpl.updateRememberedValue(heightState);
                    }
                    androidx.compose.runtime.MutableState contentHeightState = (androidx.compose.runtime.MutableState) heightState;
                    Object limitState = composerImpl.rememberedValue();
                    if (limitState == empty) {
                        limitState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composerImpl.updateRememberedValue(limitState);
                    }
                    // When maxHeightState is non-null, it caps the height budget computed below.
                    androidx.compose.runtime.MutableState maxHeightState = (androidx.compose.runtime.MutableState) limitState;
                    Object extra = composerImpl.rememberedValue();
                    if (extra == empty) {
                        extra = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composerImpl.updateRememberedValue(extra);
                    }
                    // extraState is not read here; it is only passed to BottomSheetInner.
                    androidx.compose.runtime.MutableState extraState = (androidx.compose.runtime.MutableState) extra;
                    Integer contentHeight = (Integer) contentHeightState.getValue();
                    // A measured height is dropped when sheetContent is null, so in that case the
                    // sheet height rests on minHeight alone.
                    if (contentHeight == null || sheetContent == null) {
                        contentHeight = null;
                    }
                    // The scope's b() is converted with dpFloatToPx and then made an int by
                    // wk0.a_2.O.
                    int heightPx = wk0.a_2.O(AppHelpers.dpFloatToPx(constraintsScope.b(), composerImpl));
                    WeakHashMap map = d2.u2_2.w;
                    d2.a_2 topInsets = d2.d_2.p(composerImpl).f;
                    androidx.compose.runtime.ProvidableCompositionLocal densityLocal = w4.d1_2.h;
                    s5.c_2 density = (s5.c_2) composerImpl.consume(densityLocal);
                    // topInset, bottomInset and navigationInset come from three inset sets read
                    // through d2.d_2.p. Only topInset and navigationInset are subtracted below;
                    // bottomInset is just forwarded to BottomSheetInner.
                    int topInset = topInsets.e().b;
                    d2.a_2 bottomInsets = d2.d_2.p(composerImpl).e;
                    s5.c_2 density2 = (s5.c_2) composerImpl.consume(densityLocal);
                    int bottomInset = bottomInsets.e().d;
                    d2.a_2 navigationInsets = d2.d_2.p(composerImpl).c;
                    s5.c_2 density3 = (s5.c_2) composerImpl.consume(densityLocal);
                    int navigationInset = navigationInsets.e().d;
                    // For example, heightPx 2000 with topInset 80 and navigationInset 120 gives an
                    // availableHeight of 1800.
                    int availableHeight = heightPx - topInset - navigationInset;
                    Integer maxHeight = (Integer) maxHeightState.getValue();
                    int limit;
                    // limit is the remembered maximum when one is set and the budget itself
                    // otherwise, and the budget then becomes the smaller of the two. With 1800
                    // available, a maxHeight of 1500 gives 1500, while 1900 or null keeps 1800.
                    if (maxHeight != null) {
                        limit = maxHeight;
                    } else {
                        limit = availableHeight;
                    }
                    if (limit <= availableHeight) {
                        availableHeight = limit;
                    }
                    composerImpl.startReplaceGroup(641749475);
                    // minHeight is the dp value from DimenHelpers.getInsetDp(32, ...) plus
                    // properties.extraHeight. It shares one replace group with the content-height
                    // conversion.
                    float minHeight = DimenHelpers.getInsetDp(32, null, composerImpl, 1) + this.properties.extraHeight;
                    s5.f_2 contentDp;
                    if (contentHeight == null) {
                        composerImpl.startReplaceGroup(-1580641907);
                        composerImpl.endReplaceGroup();
                        contentDp = null;
                    } else {
                        composerImpl.startReplaceGroup(641748212);
                        float dp = AppHelpers.intToPx(composerImpl, contentHeight);
                        composerImpl.endReplaceGroup();
                        contentDp = new s5.f_2(dp);
                    }
                    // The target is minHeight plus the converted content height, or minHeight
                    // alone when no height is known, and values under 1 become 1. So minHeight 40
                    // with content 200 gives 240, and 0 with no content gives 1.
                    float targetHeight = minHeight + (contentDp != null ? contentDp.a : 0.0F);
                    float sheetHeight = targetHeight < 1.0F ? 1.0F : targetHeight;
                    composerImpl.endReplaceGroup();
                    // sheetHeight is given to v1.d_2.a, and the value of the State it returns is
                    // what z2.e_2.a receives as height.
                    androidx.compose.runtime.State animatedHeight = v1.d_2.a(sheetHeight, null, composerImpl, 14);
                    boolean fullScreen = this.fullScreen;
                    Boolean fullScreenKey = fullScreen;
                    // The effect body is rebuilt when fullScreen or modalState changes, but only
                    // fullScreenKey is passed as the effect key.
                    boolean changed = composerImpl.changed(fullScreen) | composerImpl.changed(modalState);
                    Object remembered = composerImpl.rememberedValue();
                    if (changed || remembered == empty) {
                        remembered = new ListItemContent(1, null, modalState, visibleState, fullScreen);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    ComposerUtils.launchedEffect(composerImpl, fullScreenKey, (kotlin.jvm.functions.Function2) remembered);
                    boolean backEnabled = onConfirm != null;
                    // This follows the same remember pattern as the drawer arm, keyed on the scope
                    // instance and modalState. The resulting action and backEnabled go to
                    // fk0.r_2.b.
                    boolean scopeChanged = composerImpl.changedInstance(scope) | composerImpl.changed(modalState);
                    Object dismissAction = composerImpl.rememberedValue();
                    if (scopeChanged || dismissAction == empty) {
                        dismissAction = new SheetDismissAction(8, scope, modalState);
                        composerImpl.updateRememberedValue(dismissAction);
                    }
                    fk0.r_2.b(backEnabled, (kotlin.jvm.functions.Function0) dismissAction, composerImpl, 0, 0);
                    float height = ((s5.f_2) animatedHeight.getValue()).a;
                    l2.e_2 shape = ((ColorScheme2) composerImpl.consume(ThemeSelector.shapes)).sheetShape;
                    androidx.compose.runtime.ProvidableCompositionLocal colorsLocal = ThemeSelector.primaryStyle;
                    long containerColor = ((ColorScheme) composerImpl.consume(colorsLocal)).containerColor;
                    long contentColor = ((ColorScheme) composerImpl.consume(colorsLocal)).contentColor;
                    // dismissible is true only when the sheet is visible and fullScreen is set.
                    boolean dismissible = (Boolean) visibleState.getValue() && fullScreen;
                    long transparent = d4.ColorFormat.TRANSPARENT;
                    d2.i0_2 fillModifier = d2.h2_2.c;
                    // BottomSheetInner captures the computed budget, the pixel sizes, the three
                    // remembered states and modalState, while ContentBlock gets title with
                    // currentOffset and heightPx. Both lambdas are remembered under fixed keys, so
                    // they keep their slots between recompositions.
                    z2.e_2.a(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1747147526, true, new BottomSheetInner(sheetContent, dragHandle, contentHeight, availableHeight, heightPx, topInset, navigationInset, containerColors, this.buttons, modalState, contentHeightState, bottomInset, currentOffset, extraState, maxHeightState, footer, flags), composerImpl, 54), fillModifier, modalState, height, Float.NaN, shape, containerColor, contentColor, 0.0F, null, dismissible, null, transparent, 0L, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1629927696, true, new ContentBlock(title, currentOffset, heightPx), composerImpl, 54), composerImpl, 24630, 45824);
                    // The two effects sit in separate replace groups, so a change of visibleState
                    // leaves one group and enters the other.
                    if (!((Boolean) visibleState.getValue())) {
                        composerImpl.startReplaceGroup(-1573613834);
                        // DispatchTask is rebuilt when the ordinal of sheetState or modalState
                        // changes, and its effect is given unit as the key.
                        boolean valueChanged = composerImpl.changed(initialValue.ordinal()) | composerImpl.changed(modalState);
                        Object showTask = composerImpl.rememberedValue();
                        if (valueChanged || showTask == empty) {
                            DispatchTask dispatchTask = new DispatchTask(initialValue, modalState, visibleState, null, 23);
                            composerImpl.updateRememberedValue(dispatchTask);
                            showTask = dispatchTask;
                        }
                        ComposerUtils.launchedEffect(composerImpl, unit, (kotlin.jvm.functions.Function2) showTask);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1573236068);
                        // The collector is rebuilt when currentOffset, heightPx or onConfirm
                        // changes. currentOffset is also its effect key, so any new offset value
                        // gives a new key, including a change to or from null.
                        boolean offsetChanged = composerImpl.changed(currentOffset) | composerImpl.changed(heightPx) | composerImpl.changed(onConfirm);
                        Object collectAction = composerImpl.rememberedValue();
                        if (offsetChanged || collectAction == empty) {
                            collectAction = new StateCollectAction(currentOffset, heightPx, onConfirm, null);
                            composerImpl.updateRememberedValue(collectAction);
                        }
                        ComposerUtils.launchedEffect(composerImpl, currentOffset, (kotlin.jvm.functions.Function2) collectAction);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the modal arm's group that was opened under key -1582142306.
                    composerImpl.endReplaceGroup();
                }
            }
            return unit;
        }
        // Reached only when shouldExecute returns false; the composer skips the rest of this group
        // and Unit is returned.
        composerImpl.skipToGroupEnd();
        return unit;
    }
}
