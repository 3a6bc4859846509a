/*
 * Static initializer that fills int arrays indexed by enum ordinal with case numbers starting at
 * 1, where 0 means no case. Each store is wrapped in a NoSuchFieldError guard, so a failed store
 * leaves its slot at 0.
 */
package app.actions7;

import app.actions5.ActionSource;

public abstract class MenuSwitchMap {
    public static final int[] $SwitchMap$app$actions5$ActionSource;

    static {
        int[] sources = new int[ActionSource.values().length];
        try {
            // Only the ActionSource at ordinal 5 gets case 1; every other source stays 0.
            sources[5] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$actions5$ActionSource = sources;
        // MenuHideMode ordinals 0 and 1 map to cases 1 and 2.
        int[] hideModes = new int[MenuHideMode.values().length];
        try {
            hideModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            hideModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        // MenuType ordinals 0 to 2 map to cases 1 to 3, in declared order.
        int[] menuTypes = new int[MenuType.values().length];
        try {
            menuTypes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuTypes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            menuTypes[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
