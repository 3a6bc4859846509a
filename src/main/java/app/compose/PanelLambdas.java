package app.compose;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import app.layout.compose.SizeModifiers;
import app.ui6.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;

/**
 * Composable slots shared by the rows of SectionContent's panel list.
 */
public final class PanelLambdas {

    /**
     * The trailing slot of a row without a config image in a list where another row has one: an
     * empty space the size of that image (AvatarImage's default size, AvatarSize.BASIC), so the
     * rows' texts stay aligned.
     */
    public static final ComposableLambda emptyTrailing =
            ComposableLambdaKt.composableLambdaInstance(-1306244165, false, new EmptyTrailing());

    private PanelLambdas() {
    }

    /** Draws the empty space of {@link #emptyTrailing}. */
    private static final class EmptyTrailing implements Function2 {
        @Override
        public Object invoke(Object composer, Object changed) {
            ComposerImpl composerImpl = (ComposerImpl) (Composer) composer;
            int changedFlags = (Integer) changed;
            if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, (changedFlags & 3) != 2)) {
                float size = AvatarSize.BASIC.size;
                SpacerKt.Spacer(SizeModifiers.size(Modifier.Companion, size, size), composerImpl, 0);
            } else {
                composerImpl.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    }
}
