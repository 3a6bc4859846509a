/*
 * Holds four composable item bodies chosen by index. Each takes a Composer and changed flags as
 * its second and third arguments and may skip work. Index 0 draws the logs header with loading and
 * error flags taken from a load state. Index 1 draws a content lambda padded by insets plus a
 * bottom gap computed from count and a Float. Index 2 draws a delete action button tied to a
 * DeleteDialog. Any other index draws a search panel header whose height is derived from the panel
 * height. Actions passed down are kept with rememberedValue and rebuilt only when their inputs
 * change.
 */
package app.geocache3;

import runtime.ComposerUtils;
import actions.ActionType;

import callbacks.ScreenCallback;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import app.layout.compose.b1_2;
import app.layout.compose.SizeModifiers;
import app.layout.compose.l2_2;
import androidx.compose.foundation.layout.WindowInsetsHolder;

import delete.DeleteDialog;
import delete.DeleteDialogAction;

import dimens.Dimens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import zc.AppHelpers;

import java.util.WeakHashMap;

import search.SearchPanelState;

import searchpanel.SearchPanelHeader;

import states.ErrorState;
import states.LoadingState;

import app.ui6.ComponentsKt;

import androidx.compose.ui.platform.CompositionLocalsKt;

public final class LogMapContent implements kotlin.jvm.functions.Function3 {
    /**
     * Chooses the branch. The three constructors set 2, a caller-given value, or 1.
     */
    public final int index;
    /**
     * Its meaning depends on index: an input of the header callback for 0, a pixel amount for 1,
     * an enable test for 2, and an amount subtracted from the panel height otherwise.
     */
    public final int count;
    /**
     * screen and state are generic slots cast back per branch. A constructor's argument types must
     * match the casts of the branch its index selects.
     */
    public final Object screen;
    public final Object state;

    public LogMapContent(int count, MutableState screen, DeleteDialog state) {
        this.index = 2;
        this.count = count;
        this.screen = screen;
        this.state = state;
    }

    /**
     * LogListSection uses this constructor with index 0. Any other index passed here must come
     * with argument types that match that branch's casts.
     */
    public LogMapContent(Object obj, int i, State composeState, int i2) {
        this.index = i2;
        this.screen = obj;
        this.count = i;
        this.state = composeState;
    }

    public LogMapContent(androidx.compose.runtime.internal.ComposableLambda composableLambda, Float f, int i) {
        this.index = 1;
        this.screen = composableLambda;
        this.state = f;
        this.count = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        // Composer's empty marker; a rememberedValue equal to it means nothing has been stored in
        // that slot yet.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        s5.f_2 extraPadding = null;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object state = this.state;
        int count = this.count;
        Object screen = this.screen;
        switch (index) {
            case 0:
                {
                    GeocacheLogsScreen logsScreen = (GeocacheLogsScreen) screen;
                    State loadState = (State) state;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    // changed = 16 makes shouldRender false, while 17 or 0 makes it true. Bit 0
                    // also goes to shouldExecute as forceFlag.
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        // Both flags read the same state value. If it is neither a LoadingState
                        // nor an ErrorState, both are false.
                        boolean loading = loadState.getValue() instanceof LoadingState;
                        boolean failed = loadState.getValue() instanceof ErrorState;
                        boolean inputsChanged = composerImpl.changedInstance(logsScreen) | composerImpl.changed(count);
                        Object callback = composerImpl.rememberedValue();
                        // The callback is rebuilt on first use or when the screen instance or
                        // count differs from the last composition; otherwise logsHeader keeps
                        // receiving the same function object.
                        if (inputsChanged || callback == empty) {
                            callback = new ScreenCallback(logsScreen, count, 3);
                            composerImpl.updateRememberedValue(callback);
                        }
                        logsScreen.logsHeader(loading, failed, (kotlin.jvm.functions.Function0) callback, composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) screen;
                    Number offset = (Float) state;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        WindowInsetsHolder.Companion insetsHolders = WindowInsetsHolder.Companion;
                        l2_2 insets = d2.d_2.p(composerImpl).l;
                        b1_2 insetsPadding = new b1_2(insets, (s5.c_2) composerImpl.consume(CompositionLocalsKt.getLocalDensity()));
                        // The two replace groups use different keys, so the null and non-null
                        // paths occupy distinct groups. Only the non-null path converts pixels.
                        if (offset == null) {
                            composerImpl.startReplaceGroup(1724405810);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(1724405811);
                            // Example: count 900 and offset 600 give 300 px, which is converted to
                            // dp with the current composer.
                            float offsetDp = AppHelpers.pxToDp(count - offset.floatValue(), composerImpl);
                            composerImpl.endReplaceGroup();
                            extraPadding = new s5.f_2(offsetDp);
                        }
                        float bottom;
                        // A missing or negative value falls back to 0. When offset exceeds count,
                        // no negative bottom padding is applied.
                        if (extraPadding == null || (bottom = extraPadding.a) < 0.0F) {
                            bottom = 0.0F;
                        }
                        content.i(AppHelpers.plusPadding(insetsPadding, 0.0F, bottom, composerImpl, 7), composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    State visibleState = (MutableState) screen;
                    DeleteDialog dialog = (DeleteDialog) state;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        // With count zero or below the button is always enabled; above zero it
                        // follows visibleState, which must hold a Boolean.
                        boolean enabled = count > 0 ? ((Boolean) visibleState.getValue()).booleanValue() : true;
                        ActionType type = ActionType.DELETE;
                        // Two remembers are read in sequence, each taking the next remembered
                        // slot. Their order must stay fixed so the two DeleteDialogAction objects
                        // do not trade slots between compositions.
                        boolean dialogChanged = composerImpl.changedInstance(dialog);
                        Object confirmAction = composerImpl.rememberedValue();
                        if (dialogChanged || confirmAction == empty) {
                            confirmAction = new DeleteDialogAction(dialog, 0);
                            composerImpl.updateRememberedValue(confirmAction);
                        }
                        kotlin.jvm.functions.Function0 onConfirm = (kotlin.jvm.functions.Function0) confirmAction;
                        boolean dialogChangedAgain = composerImpl.changedInstance(dialog);
                        Object dismissAction = composerImpl.rememberedValue();
                        if (dialogChangedAgain || dismissAction == empty) {
                            dismissAction = new DeleteDialogAction(dialog, 1);
                            composerImpl.updateRememberedValue(dismissAction);
                        }
                        // The index 0 action goes in the third parameter and the index 1 action in
                        // the seventh. The trailing integers are passed unchanged.
                        ComponentsKt.actionButton(type, null, onConfirm, enabled, null, null, (kotlin.jvm.functions.Function0) dismissAction, false,
                                false, null, null, composerImpl, 6, 0, 32690);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    SearchPanelState panelState = (SearchPanelState) screen;
                    State heightState = (State) state;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    int stability = LoSearchAboveMapView.$stable;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        // Pixels are panelHeight minus count minus heightState's value; that value
                        // is converted to dp, then Dimens.size(32, ...) is subtracted. Example:
                        // 1200 - 200 - 300 = 700 px before conversion. heightState must hold a
                        // Number.
                        float height = AppHelpers.intPxToDp(composerImpl,
                                panelState.panelHeight - count - ((Number) heightState.getValue()).intValue())
                                - Dimens.size(32, null, composerImpl, 1);
                        androidx.compose.ui.Modifier modifier = d2.d_2.F(SizeModifiers.height(androidx.compose.ui.Modifier.Companion, height), 0.0F, 8.0F, 0.0F, 0.0F, 13);
                        SearchPanelHeader.INSTANCE.content(modifier, composerImpl, 48);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
