package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import runtime.ComposerUtils;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

/**
 * Restart lambda that calls ActionDialogKt.showStateSheet again with the arguments captured on
 * the previous call.
 */
public final class StateSheetRecompose implements Function2 {
    public final Function0 $onDismiss;
    public final ContentHolder $icon;
    public final AnnotatedText $text;
    public final Function1 $onCreate;
    public final ComposableLambda $innerDialog;
    public final boolean $dismissible;
    public final long $containerColor;
    public final long $contentColor;
    public final Modifier $modifier;
    public final int $changed;
    public final int $default;

    public StateSheetRecompose(Function0 onDismiss, ContentHolder icon, AnnotatedText text, Function1 onCreate, ComposableLambda innerDialog,
            boolean dismissible, long containerColor, long contentColor, Modifier modifier, int changed, int defaultFlags) {
        this.$onDismiss = onDismiss;
        this.$icon = icon;
        this.$text = text;
        this.$onCreate = onCreate;
        this.$innerDialog = innerDialog;
        this.$dismissible = dismissible;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$modifier = modifier;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // bit 1 forces the restarted call to run; the defaults mask is passed through unchanged
        int changed = ComposerUtils.updateChangedFlags(this.$changed | 1);
        ActionDialogKt.showStateSheet(this.$onDismiss, this.$icon, this.$text, this.$onCreate, this.$innerDialog, this.$dismissible,
                this.$containerColor, this.$contentColor, this.$modifier, composer, changed, this.$default);
        return Unit.INSTANCE;
    }
}
