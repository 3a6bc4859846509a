package datastore;

import androidx.compose.runtime.Composer;

import d4.ColorFormat;

/**
 * Shared tails of compiled composable code.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * Ends the current group of [composer] (the node when [isNode], else the replace group) and
     * returns the packed color [color] as a Compose Color (boxed), the value a theme color
     * provider hands back.
     */
    public static Object l(Composer composer, boolean isNode, long color) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        return ColorFormat.box(color);
    }
}
