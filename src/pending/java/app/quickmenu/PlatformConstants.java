package app.quickmenu;

import app.locus.ui.ComposeSlotLambda;
import app.persistent3.d_2;

/**
 * Holds only static state; being abstract, it is never instantiated itself.
 */
public abstract class PlatformConstants {

    public static final d_2 cacheSettings = new d_2(new ComposeSlotLambda(8), false, 929741078);
}
