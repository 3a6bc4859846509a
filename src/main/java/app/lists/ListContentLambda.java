package app.lists;

import runtime.ComposerUtils;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

/**
 * Composable lambda built with a kind. Kind 1 (LogsListContent, the panel of trackables waiting to
 * be logged in the logs manager) is the panel row's supporting line: how many trackable logs wait
 * for upload ("%1$s trackable logs to upload", with the number of [items]); the row's title ("Log
 * trackable") and icon are GeocacheUtils' composable singletons. No site builds another kind.
 */
public final class ListContentLambda implements Function2 {
    public final int kind;
    public final List items;

    public ListContentLambda(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        if (kind != 1) {
            throw new IllegalStateException("case " + kind + " not written");
        }
        ComposerImpl composer = (ComposerImpl) (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The same skip rule as the other row slots: skipped only when the two low bits equal 2.
        if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
            AnnotatedText count = new AnnotatedText(String.valueOf(items.size()), null, 0L, 0L, null, 254);
            ComponentsKt.StyledLabel(new AnnotatedText(R.string.X_trackable_logs_to_upload, new AnnotatedText[]{count}, 0L, 252), 0L, null, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
