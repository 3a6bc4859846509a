/*
 * Replays a call to FormComponents.dropdownField with the stored label, icon, options, selected
 * index, callback, enabled flag and modifier. It takes the composer from the first argument and
 * ignores the second.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.List;

// Recomposition entry for the dropdown field
public final class RowContentLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function3 label;
    public final kotlin.jvm.functions.Function3 icon;
    public final List options;
    public final int selectedIndex;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;
    public final int defaults;

    public RowContentLambda(kotlin.jvm.functions.Function3 label, kotlin.jvm.functions.Function3 icon, List options, int selectedIndex, kotlin.jvm.functions.Function1 onSelect, boolean enabled, androidx.compose.ui.Modifier modifier, int changed, int defaults) {
        this.label = label;
        this.icon = icon;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        // Only the force bit is added before updateChangedFlags, so changed 0x10 becomes 0x11;
        // defaults pass through unchanged, so the replayed call resolves the same default
        // parameters as the first call.
        int updated = ComposerUtils.updateChangedFlags(changed | 1);
        FormComponents.dropdownField(label, icon, this.options, selectedIndex, onSelect, enabled, modifier, composer, updated, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
