/*
 * Lookup table from SyncScreenState ordinal to switch case number: ordinals 0 to 4 map to 1 to 5,
 * so 0 marks an unmapped entry.
 */
package app.dbsync;

public abstract class SyncScreenStateSwitchMap {
    public static final int[] $SwitchMap$app$dbsync$SyncScreenState;

    static {
        int[] map = new int[SyncScreenState.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$dbsync$SyncScreenState = map;
    }
}
