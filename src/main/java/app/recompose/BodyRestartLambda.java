package app.recompose;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.fragment.app.FragmentActivity;

import changelog.ChangelogContent;
import java.util.List;
import kotlin.jvm.functions.Function2;
import runtime.ComposerUtils;

/**
 * Restart block of {@link ChangelogContent#ChangelogBody}: from its caller (the composable's
 * endRestartGroup), a recomposition of the scope repeats the call with the same arguments, the
 * modifier the last pass used and the original flags (the changed bit forced, as the compiler's
 * restart lambdas and MultiLambda kind 5 for UpdateDialog do).
 */
public final class BodyRestartLambda implements Function2<Composer, Integer, kotlin.Unit> {
    private final ChangelogContent content;
    private final FragmentActivity activity;
    private final List list;
    private final LazyListState itemState;
    private final PaddingValues padding;
    private final Modifier modifier;
    private final int flags;

    public BodyRestartLambda(ChangelogContent content, FragmentActivity activity, List list, LazyListState itemState,
            PaddingValues padding, Modifier modifier, int flags) {
        this.content = content;
        this.activity = activity;
        this.list = list;
        this.itemState = itemState;
        this.padding = padding;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public kotlin.Unit invoke(Composer composer, Integer changed) {
        content.ChangelogBody(activity, list, itemState, padding, modifier, composer,
                ComposerUtils.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
