/*
 * Fills a lazy list with a header row followed by the logs. The logs go in as one run, or are
 * split at splitIndex into two runs, each preceded by a shared separator item. Each run gets its
 * own key provider, content-type provider and LogItemContent. All three are built over the same
 * sublist, so keys, types and rows line up by position.
 */
package app.geocache3;

import itemkeys.ItemKeyLambda;

import app.settings.ListItemGetter;

import java.util.List;

public final class LogGroupSection implements kotlin.jvm.functions.Function1 {
    public final int splitIndex;
    public final List logs;
    public final GeocacheLogsScreen screen;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onLogAction;
    public final kotlin.jvm.functions.Function0 onAction;

    public LogGroupSection(int splitIndex, List logs, GeocacheLogsScreen screen, boolean enabled,
            kotlin.jvm.functions.Function1 onLogAction, kotlin.jvm.functions.Function0 onAction) {
        this.splitIndex = splitIndex;
        this.logs = logs;
        this.screen = screen;
        this.enabled = enabled;
        this.onLogAction = onLogAction;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj) {
        androidx.compose.foundation.lazy.LazyListScope listScope = (androidx.compose.foundation.lazy.LazyListScope) obj;
        GeocacheLogsScreen screen = this.screen;
        // The header is always the first item added and receives enabled through LogMenuContent
        // index 0.
        LogMenuContent header = new LogMenuContent(screen, enabled, 0);
        listScope.item(null, null, (kotlin.jvm.functions.Function3) app.persistent3.ComposableLambdaFactory.instance(header, true, -958341982));
        int splitIndex = this.splitIndex;
        List logs = this.logs;
        kotlin.jvm.functions.Function1 onLogAction = this.onLogAction;
        kotlin.jvm.functions.Function0 onAction = this.onAction;
        // Example with 10 logs. splitIndex 3 gives: header, translateLambda item, logs 0 to 2,
        // dialogLambda item, logs 3 to 9. splitIndex 10 gives: header, translateLambda item and
        // all ten logs. splitIndex 0 or below gives: header and all ten logs with no separator.
        if (splitIndex > 0) {
            listScope.item(null, null, (kotlin.jvm.functions.Function3) LogSupport.translateLambda);
            // subList requires splitIndex to be no larger than logs.size(); a larger value throws
            // IndexOutOfBoundsException. The returned sublist is a view backed by logs.
            List firstPart = logs.subList(0, splitIndex);
            LogSectionLambda firstKeyContent = new LogSectionLambda(4);
            int firstSize = firstPart.size();
            // The ItemKeyLambda and ListItemGetter numbers and the LogItemContent index differ per
            // run: 0 for the first run, 1 for the second, 2 for the single run. Keep them paired
            // if a run is added.
            ItemKeyLambda firstKeys = new ItemKeyLambda(21, firstKeyContent, firstPart);
            ListItemGetter firstTypes = new ListItemGetter(firstPart, 16);
            LogItemContent firstContent = new LogItemContent(firstPart, screen, onLogAction, onAction, firstPart, 0);
            listScope.items(firstSize, firstKeys, firstTypes, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(firstContent, true, 2039820996));
            // The second run and its separator are added only when logs remain after the split
            // point. When splitIndex equals the size, no trailing separator appears.
            if (splitIndex < logs.size()) {
                listScope.item(null, null, (kotlin.jvm.functions.Function3) LogSupport.dialogLambda);
                List secondPart = logs.subList(splitIndex, logs.size());
                LogSectionLambda secondKeyContent = new LogSectionLambda(5);
                int secondSize = secondPart.size();
                ItemKeyLambda secondKeys = new ItemKeyLambda(22, secondKeyContent, secondPart);
                ListItemGetter secondTypes = new ListItemGetter(secondPart, 17);
                LogItemContent secondContent = new LogItemContent(secondPart, screen, onLogAction, onAction, secondPart, 1);
                listScope.items(secondSize, secondKeys, secondTypes, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(secondContent, true, 2039820996));
            }
        } else {
            // Reached when splitIndex is zero or negative; the whole list forms one run with no
            // separator.
            LogSectionLambda keyContent = new LogSectionLambda(6);
            int size = logs.size();
            ItemKeyLambda keys = new ItemKeyLambda(23, keyContent, logs);
            ListItemGetter types = new ListItemGetter(logs, 18);
            LogItemContent content = new LogItemContent(logs, screen, onLogAction, onAction, logs, 2);
            listScope.items(size, keys, types, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996));
        }
        return kotlin.Unit.INSTANCE;
    }
}
