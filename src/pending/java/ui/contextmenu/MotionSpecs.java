/*
 * Holds two composable lambdas, built once at class load from ContentLambdas and SharedLambdas
 * with fixed keys, and the static helper coerceOffset. coerceOffset maps an offset against a start
 * to end range, and its reverse flag decides which comparison rules apply.
 */
package ui.contextmenu;

import ui.compose.ContentLambdas;
import ui.compose.SharedLambdas;

public abstract class MotionSpecs {
    public static final androidx.compose.runtime.internal.ComposableLambda fastSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda slowSpec;

    static {
        ContentLambdas fastContent = new ContentLambdas(5);
        fastSpec = app.persistent3.ComposableLambdaFactory.instance(fastContent, false, -1571120048);
        SharedLambdas slowContent = new SharedLambdas(13);
        slowSpec = app.persistent3.ComposableLambdaFactory.instance(slowContent, false, -1455401925);
    }

    // reverse measures the available room from the end instead of from the start
    public static final int coerceOffset(int offset, int start, int end, boolean reverse) {
        // An empty or inverted range returns 0 when reversed, and otherwise end minus start, which
        // is zero or below. For example, start 5 and end 3 give -2.
        if (start >= end) {
            if (reverse) {
                return 0;
            }
            return end - start;
        }
        // Forward, an offset at or past start returns offset minus start: start 10, end 30, offset
        // 15 give 5. Reversed, an offset below the range length, 20 here, falls through and
        // returns offset as is.
        if (!reverse ? start <= offset : end - start > offset) {
            if (!reverse) {
                return offset - start;
            }
        } else {
            // Forward with offset below start gives 0 if end minus start is at most offset, and
            // otherwise offset. Reversed with offset at least the length gives end minus start if
            // start exceeds offset, and otherwise offset minus start: start 10, end 30, offset 25
            // give 15.
            if (reverse ? start > offset : end - start <= offset) {
                if (!reverse) {
                    return 0;
                }
                return end - start;
            }
            if (reverse) {
                return offset - start;
            }
        }
        return offset;
    }
}
