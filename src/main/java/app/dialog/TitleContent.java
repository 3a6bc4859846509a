package app.dialog;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Header content of a dialog built by {@link DialogBuilder} with a title: a composable
 * {@code RowScope.(AppDialog) -> Unit} (the form DialogContentLambda runs its header in) that
 * draws {@link DialogTitleKt#DialogTitle}.
 */
public final class TitleContent implements Function4<Object, Object, Composer, Integer, Unit> {

    private final DialogBuilder builder;
    private final DialogSize size;
    private final AppDialog dialog;

    public TitleContent(DialogBuilder builder, DialogSize size, AppDialog dialog) {
        this.builder = builder;
        this.size = size;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Object rowScope, Object hostDialog, Composer composer, Integer changed) {
        DialogTitleKt.DialogTitle(builder, size, dialog, composer, 0);
        return Unit.INSTANCE;
    }
}
