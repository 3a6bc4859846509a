package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.ui.ListItems;
import kotlin.jvm.functions.Function2;

/**
 * List rows of the settings screens in the compiled Compose form (composer, changed flags and a
 * default mask) that the backup screen's storage rows (app.getstring.ComposeBlock) call.
 */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    /**
     * Draws a list row: the title, subtitle, leading and trailing slots on the row's modifier, as
     * the project's list row ({@link ListItems#listItem}) with the same arguments.
     */
    public static void listItem(Object overline, Function2 title, Function2 subtitle, Function2 leading,
            Function2 trailing, boolean flag5, float size6, float size7, Object arg8, Object arg9,
            boolean flag10, boolean flag11, Modifier modifier, Composer composer, int changed, int changed1,
            int defaults) {
        ListItems.listItem(overline, title, subtitle, leading, trailing, flag5, size6, size7, arg8, arg9,
                flag10, flag11, modifier, composer, changed, changed1, defaults);
    }
}
