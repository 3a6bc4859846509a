package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Character sets that file checks decode their sample bytes with. */
public final class Encodings {

    private Encodings() {
    }

    /** UTF-8. */
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
