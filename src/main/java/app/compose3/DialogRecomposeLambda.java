/*
 * Replays a call to ActionDialogKt.showSheetContent with the arguments captured at construction,
 * as a two-argument function that takes a composer. Only the change mask differs between the
 * captured call and the replayed one.
 */
package app.compose3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.ui.Modifier;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

import app.values.Unit2;

public final class DialogRecomposeLambda implements Function2 {
    public final Function0 $onDismiss;
    public final ContentHolder $message;
    public final AnnotatedText $positiveLabel;
    public final AnnotatedText $negativeLabel;
    public final Function3 $header;
    public final ComposableLambda $icon;
    public final boolean $enabled;
    public final long $containerColor;
    public final long $contentColor;
    public final Modifier $modifier;
    /**
     * Change mask of the captured call; invoke ORs in bit 1 and runs the result through
     * ComposerUtils.updateChangedFlags before reuse.
     */
    public final int $changed;
    /**
     * Flags for which parameters took their defaults, passed back unchanged.
     */
    public final int $default;

    public DialogRecomposeLambda(Function0 onDismiss, ContentHolder message, AnnotatedText positiveLabel, AnnotatedText negativeLabel, Function3 header, ComposableLambda icon, boolean enabled, long containerColor, long contentColor, Modifier modifier, int changed, int defaultFlags) {
        this.$onDismiss = onDismiss;
        this.$message = message;
        this.$positiveLabel = positiveLabel;
        this.$negativeLabel = negativeLabel;
        this.$header = header;
        this.$icon = icon;
        this.$enabled = enabled;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$modifier = modifier;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // For example, a captured mask of 6 becomes 7 before updateChangedFlags, and a mask that
        // already has bit 1 set stays as it is; the second invoke argument is ignored.
        int changed = ComposerUtils.updateChangedFlags(this.$changed | 1);
        ActionDialogKt.showSheetContent(this.$onDismiss, this.$message, this.$positiveLabel, this.$negativeLabel, this.$header, this.$icon, this.$enabled, this.$containerColor, this.$contentColor, this.$modifier, composer, changed, this.$default);
        return Unit2.INSTANCE;
    }
}
