package app.folder;

import app.attachment.ContentLambda;
import app.locus.ui.ComposeSlotLambda;
import app.ui2.ScreenContentLambda;

/**
 * Holds shared constants. The keys are built once, when the class loads, so every caller gets the
 * same instances.
 */
public abstract class ComposeCache {
    public static final int zeroKey = 0;
    public static final int zeroLevel = 0;
    public static final int maxLevel;
    public static final int zeroCount = 0;
    public static final int zeroOffset = 0;
    public static final int zeroPadding = 0;
    public static final q3.d_2 keyA;
    public static final q3.d_2 keyB;
    public static final q3.d_2 keyC;
    public static final q3.d_2 keyD;
    public static final q3.d_2 keyE;
    public static final q3.d_2 keyF;
    public static final q3.d_2 keyG;
    public static final q3.d_2 keyH;
    public static final q3.d_2 keyI;
    public static final q3.d_2 keyJ;

    static {
        // maxLevel is assigned here rather than inline, but like the other int constants it is
        // always 0.
        maxLevel = 0;
        // Each key wraps a new lambda chosen by its int kind. keyI and keyJ use other lambda
        // classes.
        ContentLambda contentA = new ContentLambda(10);
        keyA = new q3.d_2(contentA, false, 107165695);
        ContentLambda contentB = new ContentLambda(11);
        keyB = new q3.d_2(contentB, false, 1443777628);
        ContentLambda contentC = new ContentLambda(12);
        keyC = new q3.d_2(contentC, false, 1200672628);
        ContentLambda contentD = new ContentLambda(13);
        keyD = new q3.d_2(contentD, false, 1852097757);
        ContentLambda contentE = new ContentLambda(14);
        keyE = new q3.d_2(contentE, false, 1923548935);
        ContentLambda contentF = new ContentLambda(15);
        keyF = new q3.d_2(contentF, false, -747198523);
        ContentLambda contentG = new ContentLambda(16);
        keyG = new q3.d_2(contentG, false, 496040526);
        ContentLambda contentH = new ContentLambda(17);
        keyH = new q3.d_2(contentH, false, -1281357681);
        ComposeSlotLambda contentI = new ComposeSlotLambda(19);
        keyI = new q3.d_2(contentI, false, -32209810);
        ScreenContentLambda contentJ = new ScreenContentLambda(10);
        keyJ = new q3.d_2(contentJ, false, -1311776060);
    }
}
