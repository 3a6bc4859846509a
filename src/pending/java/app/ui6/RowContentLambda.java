package app.ui6;

import java.util.List;

// Recomposition entry for the dropdown field
public final class RowContentLambda implements uk0.n_2 {
    public final uk0.o_2 label;
    public final uk0.o_2 icon;
    public final List options;
    public final int selectedIndex;
    public final uk0.k_2 onSelect;
    public final boolean enabled;
    public final w3.o_2 modifier;
    public final int changed;
    public final int defaults;

    public RowContentLambda(uk0.o_2 label, uk0.o_2 icon, List options, int selectedIndex, uk0.k_2 onSelect, boolean enabled, w3.o_2 modifier, int changed, int defaults) {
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
        g3.l_2 composer = (g3.l_2) o1;
        // Bit 0 of changed is forced on, so 4 becomes 5; defaults passes through untouched.
        int updated = g3.r_2.G(changed | 1);
        // Arguments go to dropdownField in constructor order, with the composer and flags
        // appended.
        FormComponents.dropdownField(label, icon, this.options, selectedIndex, onSelect, enabled, modifier, composer, updated, defaults);
        return ek0.z_2.a;
    }
}
