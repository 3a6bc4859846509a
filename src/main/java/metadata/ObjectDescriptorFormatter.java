package metadata;

import app.dialog.MiscUtilsKt;
import kotlin.jvm.functions.Function1;

/**
 * Wraps names longer than one character as object type descriptors ("L...;").
 */
public final class ObjectDescriptorFormatter implements Function1 {
    public static final ObjectDescriptorFormatter INSTANCE = new ObjectDescriptorFormatter();

    @Override
    public final Object invoke(Object value) {
        String string = (String) value;
        // Strings of length 0 or 1 pass unchanged; "java/lang/String" becomes
        // "Ljava/lang/String;".
        if (string.length() <= 1) {
            return string;
        }
        return MiscUtilsKt.concatEndingWithChar("L", string, ';');
    }
}
