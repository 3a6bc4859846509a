/*
 * Composable callback that re-runs SettingsRenderer.renderTextField with fourteen captured values,
 * the Composer it receives, and two flag words derived from two captured ints. The second invoke
 * argument must be a non-null Integer.
 */
package app.calendar;

import runtime.ComposerUtils;
import androidx.compose.material3.TextFieldColors;
import app.ui8.v9_2;

public final class LambdaInvoke2 implements kotlin.jvm.functions.Function2 {

    public final CharSequence state;
    public final kotlin.jvm.functions.Function2 modifier;
    public final v9_2 label;
    public final kotlin.jvm.functions.Function3 keyboardOptions;
    public final kotlin.jvm.functions.Function2 keyboardActions;
    public final kotlin.jvm.functions.Function2 singleLine;
    public final kotlin.jvm.functions.Function2 interactionSource;
    public final boolean isError;
    public final boolean readOnly;
    public final boolean colors;
    public final b2.k_2 content;
    public final d2.v1_2 maxLines;
    public final TextFieldColors minLines;
    public final androidx.compose.runtime.internal.ComposableLambda visualTransformation;
    public final int onTextLayout;
    public final int onValueChange;

    /**
     * Each value is stored as given and later passed to renderTextField in the same order as these
     * parameters.
     */
    public LambdaInvoke2(CharSequence state, kotlin.jvm.functions.Function2 modifier, v9_2 label, kotlin.jvm.functions.Function3 keyboardOptions, kotlin.jvm.functions.Function2 keyboardActions, kotlin.jvm.functions.Function2 singleLine, kotlin.jvm.functions.Function2 interactionSource, boolean isError, boolean readOnly, boolean colors, b2.k_2 content, d2.v1_2 maxLines, TextFieldColors minLines, androidx.compose.runtime.internal.ComposableLambda visualTransformation, int onTextLayout, int onValueChange) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
        ((Integer) second).getClass();
        // Only onTextLayout gets bit 0 set before updateChangedFlags. For example, 6 becomes 7.
        // onValueChange goes through without it.
        int changedFlags = ComposerUtils.updateChangedFlags(this.onTextLayout | 1);
        int changedFlags2 = ComposerUtils.updateChangedFlags(this.onValueChange);
        SettingsRenderer.renderTextField(this.state, this.modifier, this.label, this.keyboardOptions, this.keyboardActions, this.singleLine, this.interactionSource, this.isError, this.readOnly, this.colors, this.content, this.maxLines, this.minLines, this.visualTransformation, composer, changedFlags, changedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
