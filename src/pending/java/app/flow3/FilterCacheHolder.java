package app.flow3;

import app.locus.ui.ComposeSlotLambda;

public abstract class FilterCacheHolder {
    public static final q3.d_2 diskCache;
    public static final q3.d_2 memoryCache;

    static {
        ComposeSlotLambda memoryContent = new ComposeSlotLambda(22);
        // Both lambdas are built once at class load and shared by every later use.
        memoryCache = new q3.d_2(memoryContent, false, -1714758443);
        ComposeSlotLambda diskContent = new ComposeSlotLambda(23);
        diskCache = new q3.d_2(diskContent, false, 1458692145);
    }
}
