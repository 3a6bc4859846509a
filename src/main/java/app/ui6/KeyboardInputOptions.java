package app.ui6;

import kotlin.jvm.functions.Function1;

/**
 * Input options of a text field: the kind of keyboard, the line count and the filter every new
 * text must pass. Subclasses (TextFieldParams, NumberKeyboardOptions, DecimalKeyboardOptions,
 * PasswordOptions) add the IME action and its click handler.
 */
public abstract class KeyboardInputOptions {
    /** The keyboard type, as Compose's KeyboardType values (1 text, 3 number, 7 password, ...). */
    public final int a;
    /** The number of lines of the field (1 = single line). */
    public final int b;
    /**
     * The text filter: called with the new text (a String), returns Boolean.TRUE when the text is
     * accepted. A rejected edit is dropped and the field keeps its previous value.
     */
    public final Function1 c;

    public KeyboardInputOptions(int keyboardType, int lines, Function1 filter) {
        this.a = keyboardType;
        this.b = lines;
        this.c = filter;
    }

    /** The IME action shown on the keyboard (Compose ImeAction values). */
    public abstract int a();

    /** Called when the IME action is pressed; null when the field has no own handler. */
    public abstract Function1 b();

    /** The line count of the field; 1 means a single-line field. */
    public int c() {
        return this.b;
    }
}
