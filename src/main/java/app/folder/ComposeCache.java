/*
 * Holds ten composable lambdas that are built once in the static initializer. Each one wraps a
 * content, slot or screen lambda through ComposableLambdaFactory.instance, using a fixed int key.
 * Callers that read a field share that single instance. The int constants are all zero, including
 * maxLevel, which is assigned in the static block.
 */
package app.folder;

import app.attachment.ContentLambda;
import app.locus.ui.ComposeSlotLambda;
import app.ui2.ScreenContentLambda;

public abstract class ComposeCache {
    public static final int zeroKey = 0;
    public static final int zeroLevel = 0;
    /**
     * This is assigned in the static block rather than inline, and its value is still 0.
     */
    public static final int maxLevel;
    public static final int zeroCount = 0;
    public static final int zeroOffset = 0;
    public static final int zeroPadding = 0;
    /**
     * Each lambda field is created once when the class loads and is never replaced.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda keyA;
    public static final androidx.compose.runtime.internal.ComposableLambda keyB;
    public static final androidx.compose.runtime.internal.ComposableLambda keyC;
    public static final androidx.compose.runtime.internal.ComposableLambda keyD;
    public static final androidx.compose.runtime.internal.ComposableLambda keyE;
    public static final androidx.compose.runtime.internal.ComposableLambda keyF;
    public static final androidx.compose.runtime.internal.ComposableLambda keyG;
    public static final androidx.compose.runtime.internal.ComposableLambda keyH;
    public static final androidx.compose.runtime.internal.ComposableLambda keyI;
    public static final androidx.compose.runtime.internal.ComposableLambda keyJ;

    static {
        maxLevel = 0;
        // The argument selects which ContentLambda body runs. The values 10 through 17 go to keyA
        // through keyH in that order.
        ContentLambda contentA = new ContentLambda(10);
        // The fixed int key identifies this lambda's group to Compose, so each key must stay
        // unique and unchanged.
        keyA = app.persistent3.ComposableLambdaFactory.instance(contentA, false, 107165695);
        ContentLambda contentB = new ContentLambda(11);
        keyB = app.persistent3.ComposableLambdaFactory.instance(contentB, false, 1443777628);
        ContentLambda contentC = new ContentLambda(12);
        keyC = app.persistent3.ComposableLambdaFactory.instance(contentC, false, 1200672628);
        ContentLambda contentD = new ContentLambda(13);
        keyD = app.persistent3.ComposableLambdaFactory.instance(contentD, false, 1852097757);
        ContentLambda contentE = new ContentLambda(14);
        keyE = app.persistent3.ComposableLambdaFactory.instance(contentE, false, 1923548935);
        ContentLambda contentF = new ContentLambda(15);
        keyF = app.persistent3.ComposableLambdaFactory.instance(contentF, false, -747198523);
        ContentLambda contentG = new ContentLambda(16);
        keyG = app.persistent3.ComposableLambdaFactory.instance(contentG, false, 496040526);
        ContentLambda contentH = new ContentLambda(17);
        keyH = app.persistent3.ComposableLambdaFactory.instance(contentH, false, -1281357681);
        // keyI and keyJ wrap other lambda types, each selected by its own int argument.
        ComposeSlotLambda contentI = new ComposeSlotLambda(19);
        keyI = app.persistent3.ComposableLambdaFactory.instance(contentI, false, -32209810);
        ScreenContentLambda contentJ = new ScreenContentLambda(10);
        keyJ = app.persistent3.ComposableLambdaFactory.instance(contentJ, false, -1311776060);
    }
}
