package app.cache.dialog;

// Cases of LambdaDispatcher that are library internals copied under obfuscated names, moved here
// with their lines unchanged; this file stays out of the build.
// 17 and 18: okio's zip-entry predicates (sp0.h_2 = okio.internal.ZipEntry; 17 is
// ResourceFileSystem's keepPath(entry.canonicalPath) with ROOT = "/", 18 the default { true }).
// Their only site, app/lorlevik/segments/TaskDispatcher.kt:397, is itself a copy of okio's
// ResourceFileSystem.toJarRoot (openZip); okio's public FileSystem.RESOURCES / openZip serve it.
// 27: Compose's SaveableStateHolderImpl restore (t3.c_2(Map)); no site builds it.

import java.util.Map;

final class LambdaDispatcherLibraryCopies {

    static Object libraryCases(int selector, Object arg) {
        switch (selector) {
            case 17:
                sp0.h_2 fileEntry = (sp0.h_2) arg;
                fileEntry.getClass();
                rp0.z_2 root = sp0.f_2.X;
                return sp0.b_2.e(fileEntry.a);
            case 18:
                ((sp0.h_2) arg).getClass();
                return Boolean.TRUE;
            case 27:
                return new t3.c_2((Map) arg);
            default:
                throw new IllegalStateException("case " + selector);
        }
    }
}
