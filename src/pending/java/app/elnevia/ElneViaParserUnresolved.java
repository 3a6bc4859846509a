package app.elnevia;

import kotlin.Lazy;
import kotlin.LazyKt;
import initializers.CacheSize;

/**
 * ElneViaParser's two lazy values, moved here lines unchanged. They are built from cases 12 and
 * 13 of a merged lambda (initializers.CacheSize) that no file shows; the only reader,
 * callbacks3/DispatchingFunctionUnresolved.kt, reads addressRegex as the ElneVia language
 * preference, whose key appears nowhere. They wait here with that reader, out of the build.
 */
abstract class ElneViaParserUnresolved {

    public static final Lazy addressRegex;

    public static final Lazy wordRegex;

    static {
        CacheSize addressSize = new CacheSize(12);
        addressRegex = LazyKt.lazy(addressSize);
        CacheSize wordSize = new CacheSize(13);
        wordRegex = LazyKt.lazy(wordSize);
    }

}
