/*
 * Stateless composable body, shared through INSTANCE, that formats a message with the primary
 * style's palette.
 */
package routeplanner;

import composition.ComposeContext;
import composition.ComposeContextImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;
import theme.ThemeColors;
import theme.ThemeSelector;

public final class LocalizedContentLambda implements Function2 {
    public static final LocalizedContentLambda INSTANCE = new LocalizedContentLambda();

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (ComposeContext)object;
        ((Number)object2).intValue();
        object2 = (ComposeContextImpl)object;
        ((ComposeContextImpl)object2).startRestartGroup(-2115210045);
        // The palette comes from the ThemeColors that consume returns for
        // ThemeSelector.primaryStyle and goes with false to formatMessage, whose result is
        // returned as is.
        object = ((ThemeColors)((ComposeContextImpl)object2).consume(ThemeSelector.primaryStyle)).palette;
        return MessageFormatter.formatMessage((ComposeContextImpl)object2, false, object);
    }
}
