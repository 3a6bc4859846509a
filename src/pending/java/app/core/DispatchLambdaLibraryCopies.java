package app.core;

import app.lazylist.PageCountProvider;
import app.lazylist.PagerState;
import layout.measure.MeasureTarget;

/**
 * Kinds 9 and 10 of {@link DispatchLambda}: no site in the program builds them. They are copies
 * of Compose foundation code under invented names (9: PagerState's saver restoring the state
 * from its saved list, with app.lazylist.PagerState/PageCountProvider; 10: a measure-target
 * no-op with layout.measure.MeasureTarget), declared nowhere. Moved here unchanged; this file
 * stays out of the build.
 */
final class DispatchLambdaLibraryCopies {
    public final int kind = 9;

    public final Object invoke(Object obj) {
        switch (kind) {
            case 9:
                // restores the state from its saved list form
                List list = (List) obj;
                // The saved list must hold an Integer at index 0 and a Float at index 1. A shorter
                // list throws IndexOutOfBoundsException, and nulls throw NullPointerException.
                Object obj2 = list.get(0);
                obj2.getClass();
                int intValue = ((Integer) obj2).intValue();
                Object obj3 = list.get(1);
                obj3.getClass();
                float floatValue = ((Float) obj3).floatValue();
                Object companion = PagerState.Companion;
                // The whole list, not only its first two entries, goes to PageCountProvider, so
                // extra saved entries stay reachable from it.
                return new PagerState(intValue, floatValue, new PageCountProvider(list, 0));
            case 10:
                // The argument is cast but otherwise ignored.
                MeasureTarget measureTarget = (MeasureTarget) obj;
                return unit2;
        }
    }
}
