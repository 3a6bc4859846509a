/*
 * Captures every argument of a RichTextComponents.showTextInputField call, twenty-two values
 * including three flag words, and replays the call when invoked with a Composer. Nothing is
 * computed except the two adjusted flag words, so each replay composes the field with exactly the
 * inputs captured at construction.
 */
package app.ui6;

import runtime.ComposerUtils;

import androidx.compose.material3.TextFieldColors;

public final class TextFieldLambda implements kotlin.jvm.functions.Function2 {

    public final AnnotatedText colors;

    public final String label;

    public final kotlin.jvm.functions.Function1 onValueChange;

    public final boolean enabled;

    public final boolean readOnly;

    public final AnnotatedText textStyle;

    public final kotlin.jvm.functions.Function2 leadingIcon;

    public final kotlin.jvm.functions.Function2 trailingIcon;

    public final AnnotatedText placeholderStyle;

    public final AnnotatedText supportingStyle;

    public final KeyboardInputOptions fieldSource;

    public final FocusBehavior visualTransform;

    /**
     * Typed TextFieldColors; passed in the thirteenth position of showTextInputField.
     */
    public final TextFieldColors interactionSource;

    public final boolean singleLine;

    public final boolean isError;

    public final boolean isMultiline;

    public final androidx.compose.ui.Modifier modifier;

    public final androidx.compose.ui.Modifier contentModifier;

    public final kotlin.jvm.functions.Function0 onFocus;

    public final int changedFlags;

    public final int changedFlags2;

    public final int defaultFlags;

    /**
     * Values are stored by position, not by name: placeholder goes to label, regionCode to
     * fieldSource, enabled2 to isError, readOnly2 to isMultiline and interactionSource2 to
     * onFocus, so callers must pass them in showTextInputField order.
     */
    public TextFieldLambda(AnnotatedText colors, String placeholder, kotlin.jvm.functions.Function1 onValueChange, boolean enabled, boolean readOnly, AnnotatedText textStyle, kotlin.jvm.functions.Function2 leadingIcon, kotlin.jvm.functions.Function2 trailingIcon, AnnotatedText placeholderStyle, AnnotatedText supportingStyle, KeyboardInputOptions regionCode, FocusBehavior visualTransform, TextFieldColors interactionSource, boolean singleLine, boolean enabled2, boolean readOnly2, androidx.compose.ui.Modifier modifier, androidx.compose.ui.Modifier contentModifier, kotlin.jvm.functions.Function0 interactionSource2, int changedFlags, int changedFlags2, int defaultFlags) {
        this.colors = colors;
        this.label = placeholder;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholderStyle = placeholderStyle;
        this.supportingStyle = supportingStyle;
        this.fieldSource = regionCode;
        this.visualTransform = visualTransform;
        this.interactionSource = interactionSource;
        this.singleLine = singleLine;
        this.isError = enabled2;
        this.isMultiline = readOnly2;
        this.modifier = modifier;
        this.contentModifier = contentModifier;
        this.onFocus = interactionSource2;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // Throws ClassCastException if the first argument is not a Composer.
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) value;
        // The first flag word gets its low bit forced before adjustment, e.g. 4 becomes 5; the
        // second is adjusted without it.
        int e0 = ComposerUtils.updateChangedFlags(changedFlags | 1);
        int e1 = ComposerUtils.updateChangedFlags(changedFlags2);
        // defaultFlags is passed raw, and the Composer goes after onFocus and before the three
        // flag words; the second invoke argument is never read.
        RichTextComponents.showTextInputField(colors, label, onValueChange, enabled, readOnly, textStyle, leadingIcon, trailingIcon, placeholderStyle, supportingStyle, fieldSource, visualTransform, interactionSource, singleLine, isError, isMultiline, modifier, contentModifier, onFocus, instance, e0, e1, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
