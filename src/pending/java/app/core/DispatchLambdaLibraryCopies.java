package app.core;

import app.grid2.GeocacheLogsScreen;
import app.entries.Entry;
import app.grid2.GridItemSpan;
import app.util3.AppUtilsKt;

/**
 * Cases 1, 2, 3, 28 and the default of {@link DispatchLambda}, which no start file builds: only
 * kinds 0 (ItemSyncStore), 4 (CheckFeedNewsWorker) and 11 to 26 (AboutScreen's licences) are built
 * by the program. 2, 3, 28 and the default are span lambdas of the lazy grid's library copy
 * (app.grid2.GridItemSpan, 28 and 29 built only by app.bravalio.ScreenContentLambda, a file outside
 * the start); 1 reads the key of an app.entries.Entry, a class declared nowhere. Moved here with
 * their lines unchanged (the two imports with them); this file stays out of the build.
 */
final class DispatchLambdaLibraryCopies {

    public final Object invoke(Object obj) {
        int i = this.caseIndex;
        switch (i) {
            case 1:
                Entry entry = (Entry) obj;
                // The bare getClass() calls here and in later branches act as null checks: a null
                // argument throws NullPointerException before any field is touched.
                entry.getClass();
                return entry.key;
            case 2:
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) obj;
                geocacheLogsScreen.getClass();
                // Cases 2 and 3 are identical and give every item a span of 3.
                long validatedSpan = AppUtilsKt.validatedSpan(3);
                return new GridItemSpan(validatedSpan);
            case 3:
                GeocacheLogsScreen geocacheLogsScreen2 = (GeocacheLogsScreen) obj;
                geocacheLogsScreen2.getClass();
                long validatedSpan2 = AppUtilsKt.validatedSpan(3);
                return new GridItemSpan(validatedSpan2);
            case 28:
                GeocacheLogsScreen geocacheLogsScreen3 = (GeocacheLogsScreen) obj;
                geocacheLogsScreen3.getClass();
                // Cases 28 and default use the screen's FULL_SPAN where cases 2 and 3 use a fixed
                // 3.
                long validatedSpan3 = AppUtilsKt.validatedSpan(GeocacheLogsScreen.FULL_SPAN);
                return new GridItemSpan(validatedSpan3);
            default:
                GeocacheLogsScreen geocacheLogsScreen4 = (GeocacheLogsScreen) obj;
                geocacheLogsScreen4.getClass();
                long validatedSpan4 = AppUtilsKt.validatedSpan(GeocacheLogsScreen.FULL_SPAN);
                return new GridItemSpan(validatedSpan4);
        }
    }
}
