package app.ui6;

import java.util.WeakHashMap;

public final class BottomSheetLambda implements uk0.o_2 {
    public final q3.d_2 title;
    public final uk0.a_2 onConfirm;
    public final un0.c0_2 scope;
    public final z2.v7_2 sheetState;
    public final PremiumViewModel properties;
    public final boolean fullScreen;
    public final g3.a1_2 visibleState;
    public final uk0.o_2 sheetContent;
    public final uk0.n_2 dragHandle;
    public final z1.e3_2 containerColors;
    public final int flags;
    public final q3.d_2 footer;
    public final uk0.n_2 buttons;

    public BottomSheetLambda(q3.d_2 title, uk0.a_2 onConfirm, un0.c0_2 scope, z2.v7_2 sheetState, PremiumViewModel properties, boolean z, g3.a1_2 visibleState, uk0.o_2 sheetContent, uk0.n_2 dragHandle, z1.e3_2 containerColors, int i, q3.d_2 footer, uk0.n_2 buttons) {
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

    /**
     * Two layouts: a positive heightDifference builds the drawer branch, and anything else builds
     * the modal sheet branch.
     */
    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        d2.u_2 constraintsScope = (d2.u_2) obj;
        g3.l_2 composer = (g3.l_2) obj2;
        int intValue = (Integer) obj3;
        constraintsScope.getClass();
        // When bits 1 and 2 are both clear, the scope's state is recorded: 4 if
        // g(constraintsScope) is true, else 2. For example, 0 becomes 2, and 2 & 19 != 18, so the
        // body runs; 18 would lead to U().
        if ((intValue & 6) == 0) {
            intValue |= ((g3.i0_2) composer).g(constraintsScope) ? 4 : 2;
        }
        boolean shouldRun = (intValue & 19) != 18;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        boolean execute = composerImpl.R(intValue & 1, shouldRun);
        ek0.z_2 unit = ek0.z_2.a;
        if (execute) {
            // When s5.f_2.b(b(), 0.0F) is true nothing is emitted, and unit is returned without
            // calling U().
            if (!s5.f_2.b(constraintsScope.b(), 0.0F)) {
                int heightDifference = s5.f_2.a(constraintsScope.c(), constraintsScope.b());
                q3.d_2 title = this.title;
                uk0.a_2 onConfirm = this.onConfirm;
                un0.c0_2 scope = this.scope;
                g3.a1_2 visibleState = this.visibleState;
                uk0.o_2 sheetContent = this.sheetContent;
                uk0.n_2 dragHandle = this.dragHandle;
                z1.e3_2 containerColors = this.containerColors;
                int flags = this.flags;
                q3.d_2 footer = this.footer;
                g3.d_2 empty = g3.k_2.a;
                if (heightDifference > 0) {
                    composerImpl.b0(-1586451802);
                    // The drawer starts Closed when visibleState is false and Open otherwise.
                    boolean closed = !((Boolean) visibleState.getValue()).booleanValue();
                    z2.p3_2 drawerState = z2.b6_2.h(closed ? z2.q3_2.Closed : z2.q3_2.Open, composerImpl, 0);
                    WeakHashMap map = d2.u2_2.w;
                    d2.l2_2 insets = d2.d_2.p(composerImpl).l;
                    d2.b1_2 paddingValues = new d2.b1_2(insets, (s5.c_2) composerImpl.k(w4.d1_2.h));
                    // A NaN offset is treated as absent, which later yields a startPadding of 0.
                    float offset = drawerState.b.j.j();
                    Float offsetValue = offset;
                    if (Float.isNaN(offset)) {
                        offsetValue = null;
                    }
                    s5.f_2 offsetDp;
                    if (offsetValue == null) {
                        composerImpl.b0(-1586064179);
                        composerImpl.q(false);
                        offsetDp = null;
                    } else {
                        composerImpl.b0(641573300);
                        float dp = AppHelpers.pxFloatToDp(offsetValue, composerImpl);
                        composerImpl.q(false);
                        offsetDp = new s5.f_2(dp);
                    }
                    // Padding is 384 plus the offset in dp, clamped at 0. An offset of -100 gives
                    // 284, and -400 gives 0.
                    float startPadding;
                    if (offsetDp != null) {
                        startPadding = 384.0F + offsetDp.a;
                    } else {
                        startPadding = 0.0F;
                    }
                    title.i(AppHelpers.rememberPaddingValues(paddingValues, startPadding < 0.0F ? 0.0F : startPadding, 0.0F, composerImpl, 11), composerImpl, 0);
                    g3.c0_2 layoutDirectionLocal = w4.d1_2.n;
                    s5.m layoutDirection = (s5.m) composerImpl.k(layoutDirectionLocal);
                    // The content is provided with the opposite layout direction, while
                    // BottomSheetContent still receives the original one.
                    s5.m layoutDirection2 = layoutDirection == s5.m.Ltr ? s5.m.Rtl : s5.m.Ltr;
                    // backEnabled is true only when onConfirm is non-null. The callback is rebuilt
                    // when scope or drawerState changed.
                    boolean backEnabled = onConfirm != null;
                    boolean changed = composerImpl.i(scope) | composerImpl.g(drawerState);
                    Object callback = composerImpl.O();
                    if (changed || callback == empty) {
                        callback = new BottomSheetCallback(scope, drawerState);
                        composerImpl.m0(callback);
                    }
                    fk0.r_2.b(backEnabled, (uk0.a_2) callback, composerImpl, 0, 0);
                    g3.r_2.a(layoutDirectionLocal.a(layoutDirection2), q3.e_2.e(-492205922, new BottomSheetContent(onConfirm, constraintsScope, drawerState, visibleState, layoutDirection, sheetContent, dragHandle, containerColors, flags, footer), composerImpl), composerImpl, 56);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(-1582142306);
                    boolean visible = (Boolean) visibleState.getValue();
                    z2.v7_2 initialValue = this.sheetState;
                    // When not visible, the initial value is Hidden regardless of sheetState. The
                    // second argument is true only while visible with no onConfirm.
                    z2.u_2 modalState = z2.e_2.Y(z2.e_2.Z(!visible ? z2.v7_2.Hidden : initialValue, (Boolean) visibleState.getValue() && onConfirm == null, composerImpl, 2), composerImpl, 2);
                    Float currentOffset = null;
                    try {
                        currentOffset = modalState.a.e.g();
                    } catch (IllegalStateException e) {
                        // the offset stays null when it cannot be read
                    }
                    // Three states, each created once with null and reused on later calls: content
                    // height, max height, and an extra value handed to BottomSheetInner.
                    Object heightState = composerImpl.O();
                    if (heightState == empty) {
                        heightState = androidx.compose.runtime.e_2.e(null);
                        composerImpl.m0(heightState);
                    }
                    g3.a1_2 contentHeightState = (g3.a1_2) heightState;
                    Object limitState = composerImpl.O();
                    if (limitState == empty) {
                        limitState = androidx.compose.runtime.e_2.e(null);
                        composerImpl.m0(limitState);
                    }
                    g3.a1_2 maxHeightState = (g3.a1_2) limitState;
                    Object extra = composerImpl.O();
                    if (extra == empty) {
                        extra = androidx.compose.runtime.e_2.e(null);
                        composerImpl.m0(extra);
                    }
                    g3.a1_2 extraState = (g3.a1_2) extra;
                    Integer contentHeight = (Integer) contentHeightState.getValue();
                    // Without sheetContent, any stored content height is ignored.
                    if (contentHeight == null || sheetContent == null) {
                        contentHeight = null;
                    }
                    int heightPx = wk0.a_2.O(AppHelpers.dpFloatToPx(constraintsScope.b(), composerImpl));
                    WeakHashMap map = d2.u2_2.w;
                    d2.a_2 topInsets = d2.d_2.p(composerImpl).f;
                    g3.c0_2 densityLocal = w4.d1_2.h;
                    s5.c_2 density = (s5.c_2) composerImpl.k(densityLocal);
                    int topInset = topInsets.e().b;
                    d2.a_2 bottomInsets = d2.d_2.p(composerImpl).e;
                    s5.c_2 density2 = (s5.c_2) composerImpl.k(densityLocal);
                    int bottomInset = bottomInsets.e().d;
                    d2.a_2 navigationInsets = d2.d_2.p(composerImpl).c;
                    s5.c_2 density3 = (s5.c_2) composerImpl.k(densityLocal);
                    int navigationInset = navigationInsets.e().d;
                    // With heightPx 2000, topInset 80 and navigationInset 120, this gives 1800. A
                    // stored max height of 1500 lowers it to 1500; one of 2000, or null, leaves
                    // 1800.
                    int availableHeight = heightPx - topInset - navigationInset;
                    Integer maxHeight = (Integer) maxHeightState.getValue();
                    int limit;
                    if (maxHeight != null) {
                        limit = maxHeight;
                    } else {
                        limit = availableHeight;
                    }
                    if (limit <= availableHeight) {
                        availableHeight = limit;
                    }
                    composerImpl.b0(641749475);
                    // The target is getInsetDp(32) plus properties.extraHeight plus the content
                    // height, never below 1, and it is animated before use.
                    float minHeight = DimenHelpers.getInsetDp(32, null, composerImpl, 1) + this.properties.extraHeight;
                    s5.f_2 contentDp;
                    if (contentHeight == null) {
                        composerImpl.b0(-1580641907);
                        composerImpl.q(false);
                        contentDp = null;
                    } else {
                        composerImpl.b0(641748212);
                        float dp = AppHelpers.intToPx(composerImpl, contentHeight);
                        composerImpl.q(false);
                        contentDp = new s5.f_2(dp);
                    }
                    float targetHeight = minHeight + (contentDp != null ? contentDp.a : 0.0F);
                    float sheetHeight = targetHeight < 1.0F ? 1.0F : targetHeight;
                    composerImpl.q(false);
                    g3.k2_2 animatedHeight = v1.d_2.a(sheetHeight, null, composerImpl, 14);
                    boolean fullScreen = this.fullScreen;
                    Boolean fullScreenKey = fullScreen;
                    boolean changed = composerImpl.h(fullScreen) | composerImpl.g(modalState);
                    Object remembered = composerImpl.O();
                    if (changed || remembered == empty) {
                        remembered = new ListItemContent(1, null, modalState, visibleState, fullScreen);
                        composerImpl.m0(remembered);
                    }
                    // fullScreenKey is the boxed fullScreen passed with the remembered
                    // ListItemContent, which is rebuilt when fullScreen or modalState changed.
                    g3.r_2.f(composerImpl, fullScreenKey, (uk0.n_2) remembered);
                    boolean backEnabled = onConfirm != null;
                    boolean scopeChanged = composerImpl.i(scope) | composerImpl.g(modalState);
                    Object dismissAction = composerImpl.O();
                    if (scopeChanged || dismissAction == empty) {
                        dismissAction = new SheetDismissAction(8, scope, modalState);
                        composerImpl.m0(dismissAction);
                    }
                    fk0.r_2.b(backEnabled, (uk0.a_2) dismissAction, composerImpl, 0, 0);
                    float height = ((s5.f_2) animatedHeight.getValue()).a;
                    l2.e_2 shape = ((ColorScheme2) composerImpl.k(ThemeSelector.shapes)).sheetShape;
                    g3.c0_2 colorsLocal = ThemeSelector.primaryStyle;
                    long containerColor = ((ColorScheme) composerImpl.k(colorsLocal)).containerColor;
                    long contentColor = ((ColorScheme) composerImpl.k(colorsLocal)).contentColor;
                    // dismissible holds only while visible and fullScreen.
                    boolean dismissible = (Boolean) visibleState.getValue() && fullScreen;
                    long transparent = d4.t_2.j;
                    d2.i0_2 fillModifier = d2.h2_2.c;
                    z2.e_2.a(q3.e_2.e(1747147526, new BottomSheetInner(sheetContent, dragHandle, contentHeight, availableHeight, heightPx, topInset, navigationInset, containerColors, this.buttons, modalState, contentHeightState, bottomInset, currentOffset, extraState, maxHeightState, footer, flags), composerImpl), fillModifier, modalState, height, Float.NaN, shape, containerColor, contentColor, 0.0F, null, dismissible, null, transparent, 0L, q3.e_2.e(-1629927696, new ContentBlock(title, currentOffset, heightPx), composerImpl), composerImpl, 24630, 45824);
                    // While hidden, DispatchTask is passed with key unit and rebuilt when the
                    // sheetState ordinal or modalState changed. While visible, StateCollectAction
                    // is passed with currentOffset as key and rebuilt when currentOffset, heightPx
                    // or onConfirm changed.
                    if (!((Boolean) visibleState.getValue())) {
                        composerImpl.b0(-1573613834);
                        boolean valueChanged = composerImpl.e(initialValue.ordinal()) | composerImpl.g(modalState);
                        Object showTask = composerImpl.O();
                        if (valueChanged || showTask == empty) {
                            DispatchTask dispatchTask = new DispatchTask(initialValue, modalState, visibleState, null, 23);
                            composerImpl.m0(dispatchTask);
                            showTask = dispatchTask;
                        }
                        g3.r_2.f(composerImpl, unit, (uk0.n_2) showTask);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1573236068);
                        boolean offsetChanged = composerImpl.g(currentOffset) | composerImpl.e(heightPx) | composerImpl.g(onConfirm);
                        Object collectAction = composerImpl.O();
                        if (offsetChanged || collectAction == empty) {
                            collectAction = new StateCollectAction(currentOffset, heightPx, onConfirm, null);
                            composerImpl.m0(collectAction);
                        }
                        g3.r_2.f(composerImpl, currentOffset, (uk0.n_2) collectAction);
                        composerImpl.q(false);
                    }
                    // This matches the b0(-1582142306) that opened the modal branch.
                    composerImpl.q(false);
                }
            }
            return unit;
        }
        composerImpl.U();
        return unit;
    }
}
