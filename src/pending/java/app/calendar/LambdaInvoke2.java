package app.calendar;

import app.ui8.t9_2;
import app.ui8.v9_2;

/**
 * Callback that re-runs renderTextField with the captured values. Arguments go in by position, so
 * field names don't say what each one is used for.
 */
public final class LambdaInvoke2 implements uk0.n_2 {

    public final CharSequence state;
    public final uk0.n_2 modifier;
    public final v9_2 label;
    public final uk0.o_2 keyboardOptions;
    public final uk0.n_2 keyboardActions;
    public final uk0.n_2 singleLine;
    public final uk0.n_2 interactionSource;
    public final boolean isError;
    public final boolean readOnly;
    public final boolean colors;
    public final b2.k_2 content;
    public final d2.v1_2 maxLines;
    public final t9_2 minLines;
    public final q3.d_2 visualTransformation;
    public final int onTextLayout;
    public final int onValueChange;

    public LambdaInvoke2(CharSequence state, uk0.n_2 modifier, v9_2 label, uk0.o_2 keyboardOptions, uk0.n_2 keyboardActions, uk0.n_2 singleLine, uk0.n_2 interactionSource, boolean isError, boolean readOnly, boolean colors, b2.k_2 content, d2.v1_2 maxLines, t9_2 minLines, q3.d_2 visualTransformation, int onTextLayout, int onValueChange) {
        this.state = state;
        this.modifier = modifier;
        this.label = label;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.interactionSource = interactionSource;
        this.isError = isError;
        this.readOnly = readOnly;
        this.colors = colors;
        this.content = content;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.visualTransformation = visualTransformation;
        this.onTextLayout = onTextLayout;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        g3.l_2 composer = (g3.l_2) first;
        ((Integer) second).getClass();
        // Only the first saved int gets its low bit set. The second is passed unchanged, and this
        // asymmetry must be kept.
        int changedFlags = g3.r_2.G(this.onTextLayout | 1);
        int changedFlags2 = g3.r_2.G(this.onValueChange);
        SettingsRenderer.renderTextField(this.state, this.modifier, this.label, this.keyboardOptions, this.keyboardActions, this.singleLine, this.interactionSource, this.isError, this.readOnly, this.colors, this.content, this.maxLines, this.minLines, this.visualTransformation, composer, changedFlags, changedFlags2);
        return ek0.z_2.a;
    }
}
