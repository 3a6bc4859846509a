package addons;

import colors.ColorFormat;
import compose.ComposeScope;
import compose.ComposeScopeImpl;
import datastore.MessageFormatter;
import lambda.function.Callback2;

/**
 * Shared composable lambdas. The index picks the group key, so PRIMARY and SECONDARY always open
 * different groups.
 */
public final class ComposeWrapper implements Callback2 {

    public static final ComposeWrapper PRIMARY = new ComposeWrapper(0);
    public static final ComposeWrapper SECONDARY = new ComposeWrapper(1);
    public final int index;

    public ComposeWrapper(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        switch (index) {
            case 0:
                ComposeScope composer1 = (ComposeScope) composer;
                ((Number) obj).intValue();
                ComposeScopeImpl composerImpl1 = (ComposeScopeImpl) composer1;
                // Group keys must differ between the two branches and stay the same across calls,
                // or the composer cannot match groups on recomposition.
                composerImpl1.beginGroup(382413988);
                return MessageFormatter.format(composerImpl1, false, ColorFormat.DEFAULT);

            default:
                ComposeScope composer2 = (ComposeScope) composer;
                ((Number) obj).intValue();
                ComposeScopeImpl composerImpl2 = (ComposeScopeImpl) composer2;
                composerImpl2.beginGroup(-577794357);
                return MessageFormatter.format(composerImpl2, false, ColorFormat.DEFAULT);
        }
    }
}
