/*
 * Acts as a text-change callback over two snapshot states. It writes the incoming string into text
 * and sets changed to true, then returns Unit2.INSTANCE. Kind 3 first uppercases the string with
 * Locale.ROOT, and every other kind stores it as given.
 */
package app.compose4;

import androidx.compose.runtime.MutableState;
import app.values.Unit2;
import java.util.Locale;
import kotlin.jvm.functions.Function1;

public final class TextInputHandler implements Function1 {
    public final int kind;
    public final MutableState text;
    public final MutableState changed;

    public TextInputHandler(MutableState text, MutableState changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object object) {
        int kind = this.kind;
        Unit2 result = Unit2.INSTANCE;
        MutableState changed = this.changed;
        MutableState text = this.text;
        // A non-String argument fails at this cast. A null passes the cast, but each branch then
        // throws NullPointerException before any state is written.
        String value = (String)object;
        switch(kind) {
            case 0:
                value.getClass();
                text.setValue(value);
                // Boolean.TRUE is stored on every call, even when the new text equals the old, so
                // changed only records that the callback ran.
                changed.setValue(Boolean.TRUE);
                return result;
            case 1:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
            case 2:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
            case 3:
                value.getClass();
                // Locale.ROOT keeps the result independent of the device language, so "i" becomes
                // "I" even under a Turkish default locale.
                String converted = value.toUpperCase(Locale.ROOT);
                converted.getClass();
                text.setValue(converted);
                changed.setValue(Boolean.TRUE);
                return result;
            case 4:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
            case 5:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
            case 6:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
            default:
                value.getClass();
                text.setValue(value);
                changed.setValue(Boolean.TRUE);
                return result;
        }
    }
}
