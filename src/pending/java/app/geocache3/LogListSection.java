package app.geocache3;

import g3.a1_2;
import g3.k2_2;

import itemkeys.ItemKeyLambda;

import itemtypes.ItemTypeLambda;

import java.util.List;

/**
 * Puts every log into the list as one run, followed by a footer with the count and load state.
 */
public final class LogListSection implements uk0.k_2 {
    public final a1_2 logsState;
    public final GeocacheLogsScreen screen;
    public final boolean enabled;
    public final uk0.k_2 onLogAction;
    public final uk0.a_2 onAction;
    public final int count;
    public final k2_2 loadState;

    public LogListSection(a1_2 logsState, GeocacheLogsScreen screen, boolean enabled, uk0.k_2 onLogAction,
            uk0.a_2 onAction, int count, a1_2 loadState) {
        this.logsState = logsState;
        this.screen = screen;
        this.enabled = enabled;
        this.onLogAction = onLogAction;
        this.onAction = onAction;
        this.count = count;
        this.loadState = loadState;
    }

    @Override
    public final Object invoke(Object obj) {
        f2.i_2 listScope = (f2.i_2) obj;
        // The state is read once per call. The item count, keys, types and content all use this
        // same list, so they cannot drift apart during one pass.
        List logs = (List) logsState.getValue();
        LogSectionLambda keyContent = new LogSectionLambda(7);
        int size = logs.size();
        ItemKeyLambda keys = new ItemKeyLambda(24, keyContent, logs);
        ItemTypeLambda types = new ItemTypeLambda(logs, 19);
        GeocacheLogsScreen screen = this.screen;
        LogStateItemContent itemContent = new LogStateItemContent(logs, screen, this.enabled, onLogAction, onAction, logs);
        listScope.f(size, keys, types, new q3.d_2(itemContent, true, 2039820996));
        // LogMapContent index 0 draws the logs header from loadState. Its callback is rebuilt when
        // the screen or count changes.
        LogMapContent footer = new LogMapContent(screen, count, loadState, 0);
        f2.i_2.e(listScope, null, null, new q3.d_2(footer, true, 1436609702), 3);
        return ek0.z_2.a;
    }
}
