/*
 * Replays a RichTextComponents.showNumberInputField call with a captured value, change callback,
 * formatter, colors, three booleans and a modifier against the Composer passed to invoke.
 */
package app.ui6;

import runtime.ComposerUtils;
import ui.units.UnitFormatter;

public final class DialogContentLambda implements kotlin.jvm.functions.Function2 {

    public final double value;

    public final kotlin.jvm.functions.Function1 onChange;

    public final UnitFormatter formatter;

    public final boolean enabled;

    public final AnnotatedText colors;

    public final boolean showIcon;

    public final boolean readOnly;

    public final androidx.compose.ui.Modifier modifier;

    /**
     * Arguments are stored by position, e.g. left goes to showIcon and fontWeight2 to readOnly;
     * flags is not kept in any field.
     */
    public DialogContentLambda(double value, kotlin.jvm.functions.Function1 action, UnitFormatter unitFormatter, boolean enabled, AnnotatedText fontWeight, boolean left, boolean fontWeight2, androidx.compose.ui.Modifier modifier2, int flags) {
        this.value = value;
        this.onChange = action;
        this.formatter = unitFormatter;
        this.enabled = enabled;
        this.colors = fontWeight;
        this.showIcon = left;
        this.readOnly = fontWeight2;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) value;
        // The flag word is a fixed constant rather than a captured field, so every replay passes
        // the same adjusted value.
        int e0 = ComposerUtils.updateChangedFlags(805310465);
        // The field is read as this.value because invoke's parameter value shadows it.
        RichTextComponents.showNumberInputField(this.value, this.onChange, this.formatter, this.enabled, this.colors, this.showIcon, this.readOnly, this.modifier, instance, e0);
        return kotlin.Unit.INSTANCE;
    }
}
