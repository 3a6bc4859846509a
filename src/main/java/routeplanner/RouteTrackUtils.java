/*
 * Holds two composable lambdas created once at class load, plus a check that a list holds at least
 * two SelectionPointItem entries. Entries of other types are ignored by the count.
 */
package routeplanner;

import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.dispatch4.ComposeSwitchLambda;
import java.util.Iterator;
import java.util.List;

public abstract class RouteTrackUtils {

    /**
     * Each lambda wraps a ComposeSwitchLambda picked by 9 or 10 under its own integer key. Being
     * static, they are shared by every caller.
     */
    public static final ComposableLambdaImpl pointStyleFirst = new ComposableLambdaImpl(213668773, false, new ComposeSwitchLambda(9, (byte) 0));
    public static final ComposableLambdaImpl pointStyleSecond = new ComposableLambdaImpl(-787387098, false, new ComposeSwitchLambda(10, (byte) 0));

    // Counts the selection points in the list.
    public static boolean hasAtLeastTwoItems(List list) {
        int count;
        // A null list throws NullPointerException here.
        list.getClass();
        if (list.isEmpty()) {
            count = 0;
        } else {
            count = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Every element must be a TimestampedValue, or the cast throws ClassCastException;
                // only SelectionPointItem elements add to the count.
                TimestampedValue timestampedValue = (TimestampedValue) it.next();
                if (timestampedValue instanceof SelectionPointItem) {
                    count++;
                    // count turns negative only after Integer.MAX_VALUE matches, and then an
                    // exception is thrown instead of the count wrapping.
                    if (count < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
        }
        // Example: a point, another value, and a point give 2, so the result is true; a single
        // point gives false.
        return count >= 2;
    }
}
