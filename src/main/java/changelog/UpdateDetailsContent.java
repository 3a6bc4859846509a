package changelog;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.ComposerUtils;

/**
 * The composable lambda ChangelogContent.UpdateDialog gives its expandable item: the release's
 * details ({@link UpdateDetailsKt#UpdateDetails}) with the link handler.
 */
public final class UpdateDetailsContent implements Function2<Composer, Integer, kotlin.Unit> {
    private final UpdateInfo update;
    private final Function1 onLink;

    public UpdateDetailsContent(UpdateInfo update, Function1 onLink) {
        this.update = update;
        this.onLink = onLink;
    }

    @Override
    public kotlin.Unit invoke(Composer composer, Integer changed) {
        if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
            UpdateDetailsKt.UpdateDetails(update, onLink, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
