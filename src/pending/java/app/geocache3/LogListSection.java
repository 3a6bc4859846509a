/*
 * Adds every log currently held in logsState to a lazy list. It then appends one more item that
 * renders GeocacheLogsScreen.logsHeader through LogMapContent index 0, using count and loadState.
 * The state is read each time the builder runs, so the rows reflect the list value at that moment.
 */
package app.geocache3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import itemkeys.ItemKeyLambda;

import app.settings.ListItemGetter;

import java.util.List;

public final class LogListSection implements kotlin.jvm.functions.Function1 {
    public final MutableState logsState;
    public final GeocacheLogsScreen screen;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onLogAction;
    public final kotlin.jvm.functions.Function0 onAction;
    public final int count;
    public final State loadState;

    public LogListSection(MutableState logsState, GeocacheLogsScreen screen, boolean enabled, kotlin.jvm.functions.Function1 onLogAction,
            kotlin.jvm.functions.Function0 onAction, int count, MutableState loadState) {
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
        androidx.compose.foundation.lazy.LazyListScope listScope = (androidx.compose.foundation.lazy.LazyListScope) obj;
        // The same list object feeds the size, keys, types and item content, so all four agree for
        // this pass.
        List logs = (List) logsState.getValue();
        LogSectionLambda keyContent = new LogSectionLambda(7);
        int size = logs.size();
        ItemKeyLambda keys = new ItemKeyLambda(24, keyContent, logs);
        ListItemGetter types = new ListItemGetter(logs, 19);
        GeocacheLogsScreen screen = this.screen;
        LogStateItemContent itemContent = new LogStateItemContent(logs, screen, this.enabled, onLogAction, onAction, logs);
        listScope.items(size, keys, types, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(itemContent, true, 2039820996));
        // The trailing item comes after all log rows. When the list is empty it is the only item
        // this builder adds.
        LogMapContent footer = new LogMapContent(screen, count, loadState, 0);
        listScope.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(footer, true, 1436609702));
        return kotlin.Unit.INSTANCE;
    }
}
