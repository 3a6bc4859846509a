/*
 * Compose item body with three scoped arguments that chooses between an empty-state section and
 * the log list. It first works out changed flags for its three arguments. Unless the body is
 * skipped, it then reads state3. When state3 is true it calls GeocacheLogsScreen.renderLogSection
 * with the screen's view-model load state and the cache_has_no_logs text. Otherwise it calls
 * renderLogList with the current list held in state2. Both calls receive the same Function1 and
 * Function0 callbacks, and each call's incoming flag bits are shifted to match that callee's
 * parameter positions.
 */
package app.geocache3;

import runtime.ComposerUtils;
import app.dialog.MiscUtilsKt;
import app.ui6.AnnotatedText;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import weltatra.android.locus.R;
import java.util.List;

public final class LogListContent implements Function5 {
    public final GeocacheLogsScreen this$0;
    public final Function1 function1;
    public final Function0 lambda4;
    public final boolean flag2;
    public final MutableState state3;
    public final State state2;

    public LogListContent(GeocacheLogsScreen geocacheLogsScreen, Function1 function1, Function0 lambda4, boolean flag2, MutableState state3, MutableState state2) {
        this.this$0 = geocacheLogsScreen;
        this.function1 = function1;
        this.lambda4 = lambda4;
        this.flag2 = flag2;
        this.state3 = state3;
        this.state2 = state2;
    }

    @Override
    public final Object invoke(Object itemStateArg, Object firstScopeArg, Object secondScopeArg, Object composerArg, Object changedArg) {
        f2.y_2 itemState = (f2.y_2) itemStateArg;
        d2.v1_2 scope1 = (d2.v1_2) firstScopeArg;
        d2.v1_2 scope2 = (d2.v1_2) secondScopeArg;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changedFlags = MiscUtilsKt.intValueChecked((Integer) changedArg, itemState, scope1, scope2);
        int flags = changedFlags;
        // Each argument owns three flag bits, masked by 6, 48 and 384. When the caller left an
        // argument's bits blank, 4 is recorded for changed or 2 for unchanged, shifted into that
        // argument's slot.
        if ((changedFlags & 6) == 0) {
            flags = changedFlags | (((ComposerImpl) composer).changed(itemState) ? 4 : 2);
        }
        if ((changedFlags & 48) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope1) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope2) ? 256 : 128;
        }
        // 1170 is 2 | 16 | 128 | 1024. Skipping is allowed only for that exact pattern with bit 0
        // clear; a changed argument or a forced call makes the comparison differ.
        boolean parametersChanged = (flags & 1171) != 1170;
        ComposerImpl impl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(impl, flags & 1, parametersChanged)) {
            MutableState mutableState = this.state3;
            // no logs: show the empty section instead of the list
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                impl.startReplaceGroup(953073338);
                GeocacheLogsScreen geocacheLogsScreen = this.this$0;
                LoadStateHolder loadStateHolder = geocacheLogsScreen.createViewModel().loadState;
                AnnotatedText annotatedText = new AnnotatedText(R.string.cache_has_no_logs, new AnnotatedText[0], 0L, 252);
                Function1 function1 = this.function1;
                Function0 function0 = this.lambda4;
                // Shifting by 6 moves each argument two slots along to match renderLogSection's
                // parameters: itemState bits under 14 land under 896, scope1's 112 becomes 7168,
                // and scope2's 896 becomes 57344. The constant bits are ORed in unchanged.
                geocacheLogsScreen.renderLogSection(loadStateHolder, 0, itemState, scope1, scope2, true, annotatedText, function1, function0, impl, ((flags << 6) & 57344) | ((flags << 6) & 896) | 14876728 | ((flags << 6) & 7168));
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(953711163);
                // The shift here is 3, one slot, because renderLogList takes the list first: 14
                // becomes 112, 112 becomes 896, and 896 becomes 7168.
                this.this$0.renderLogList((List) this.state2.getValue(), itemState, scope1, scope2, this.flag2, this.function1, this.lambda4, impl, ((flags << 3) & 7168) | 196608 | ((flags << 3) & 112) | ((flags << 3) & 896));
                impl.endReplaceGroup();
            }
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
