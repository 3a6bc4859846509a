package app.geocache3;

import actions.ActionType;

import callbacks.ScreenCallback;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.layout.compose.b1_2;
import app.layout.compose.h2_2;
import app.layout.compose.l2_2;
import app.layout.compose.u2_2;

import delete.DeleteDialog;
import delete.DeleteDialogAction;

import dimens.Dimens;

import g3.a1_2;
import g3.i0_2;
import g3.k2_2;

import zc.AppHelpers;

import java.util.WeakHashMap;

import search.SearchPanelState;

import searchpanel.SearchPanelHeader;

import states.ErrorState;
import states.LoadingState;

import app.ui6.Components;

import app.dispatch19.d1_2;

/**
 * Four composables chosen by index. count and the two Object slots mean something different in
 * each case.
 */
public final class LogMapContent implements uk0.o_2 {
    public final int index;
    public final int count;
    public final Object screen;
    public final Object state;

    public LogMapContent(int count, a1_2 screen, DeleteDialog state) {
        this.index = 2;
        this.count = count;
        this.screen = screen;
        this.state = state;
    }

    /**
     * The index comes from the last argument. LogListSection passes 0 for the logs footer header.
     */
    public LogMapContent(Object obj, int i, k2_2 composeState, int i2) {
        this.index = i2;
        this.screen = obj;
        this.count = i;
        this.state = composeState;
    }

    public LogMapContent(q3.d_2 composableLambda, Float f, int i) {
        this.index = 1;
        this.screen = composableLambda;
        this.state = f;
        this.count = i;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        g3.d_2 empty = g3.k_2.a;
        s5.f_2 extraPadding = null;
        ek0.z_2 unit = ek0.z_2.a;
        Object state = this.state;
        int count = this.count;
        Object screen = this.screen;
        switch (index) {
            case 0:
                {
                    GeocacheLogsScreen logsScreen = (GeocacheLogsScreen) screen;
                    k2_2 loadState = (k2_2) state;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        // Both flags are read from the same state, so at most one is true for a
                        // single value.
                        boolean loading = loadState.getValue() instanceof LoadingState;
                        boolean failed = loadState.getValue() instanceof ErrorState;
                        boolean inputsChanged = composerImpl.i(logsScreen) | composerImpl.e(count);
                        Object callback = composerImpl.O();
                        // The retry callback captures count, so it must be rebuilt whenever count
                        // changes.
                        if (inputsChanged || callback == empty) {
                            callback = new ScreenCallback(logsScreen, count, 3);
                            composerImpl.m0(callback);
                        }
                        logsScreen.logsHeader(loading, failed, (uk0.a_2) callback, composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 1:
                {
                    q3.d_2 content = (q3.d_2) screen;
                    Number offset = (Float) state;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        WeakHashMap insetsHolders = u2_2.w;
                        l2_2 insets = d2.d_2.p(composerImpl).l;
                        b1_2 insetsPadding = new b1_2(insets, (s5.c_2) composerImpl.k(d1_2.h));
                        // A null offset adds no extra bottom padding. Otherwise the bottom padding
                        // is (count − offset) px converted to dp.
                        if (offset == null) {
                            composerImpl.b0(1724405810);
                            composerImpl.q(false);
                        } else {
                            composerImpl.b0(1724405811);
                            float offsetDp = AppHelpers.pxToDp(count - offset.floatValue(), composerImpl);
                            composerImpl.q(false);
                            extraPadding = new s5.f_2(offsetDp);
                        }
                        float bottom;
                        // Negative results clamp to zero. Example: count 300 with offset 120 gives
                        // 180 px, while offset 400 gives 0.
                        if (extraPadding == null || (bottom = extraPadding.a) < 0.0F) {
                            bottom = 0.0F;
                        }
                        content.i(AppHelpers.plusPadding(insetsPadding, 0.0F, bottom, composerImpl, 7), composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 2:
                {
                    k2_2 visibleState = (a1_2) screen;
                    DeleteDialog dialog = (DeleteDialog) state;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        // With count 0 or below the button is always enabled. Only a positive
                        // count makes it follow visibleState.
                        boolean enabled = count > 0 ? ((Boolean) visibleState.getValue()).booleanValue() : true;
                        ActionType type = ActionType.DELETE;
                        // Confirm (0) and dismiss (1) are stored as separate actions, and each is
                        // rebuilt when the dialog changes.
                        boolean dialogChanged = composerImpl.i(dialog);
                        Object confirmAction = composerImpl.O();
                        if (dialogChanged || confirmAction == empty) {
                            confirmAction = new DeleteDialogAction(dialog, 0);
                            composerImpl.m0(confirmAction);
                        }
                        uk0.a_2 onConfirm = (uk0.a_2) confirmAction;
                        boolean dialogChangedAgain = composerImpl.i(dialog);
                        Object dismissAction = composerImpl.O();
                        if (dialogChangedAgain || dismissAction == empty) {
                            dismissAction = new DeleteDialogAction(dialog, 1);
                            composerImpl.m0(dismissAction);
                        }
                        Components.actionButton(type, null, onConfirm, enabled, null, null, (uk0.a_2) dismissAction, false,
                                false, null, null, composerImpl, 6, 0, 32690);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    SearchPanelState panelState = (SearchPanelState) screen;
                    k2_2 heightState = (k2_2) state;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int changed = (Integer) obj3;
                    // Read and not used afterwards.
                    int stability = LoSearchAboveMapView.STABILITY;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        // The height is panelHeight − count − heightState in px, converted to dp,
                        // minus the 32 size. Example: 800 − 100 − 200 gives 500 px before the
                        // conversion.
                        float height = AppHelpers.intPxToDp(composerImpl,
                                panelState.panelHeight - count - ((Number) heightState.getValue()).intValue())
                                - Dimens.size(32, null, composerImpl, 1);
                        w3.o_2 modifier = d2.d_2.F(h2_2.d(w3.l_2.b, height), 0.0F, 8.0F, 0.0F, 0.0F, 13);
                        SearchPanelHeader.INSTANCE.content(modifier, composerImpl, 48);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
