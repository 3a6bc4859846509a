package app.preset;

import app.dispatch3.AbstractPreference;
import app.premium.PremiumActions;
import app.values.LazyValue;

/**
 * Holds one shared handler, created when the class is first initialised.
 * The handler's value lists the preferences a preset can hold, in the order the presets'
 * settings list shows them (PremiumActions kind 24).
 */
public abstract class PresetsHolder {
    public static final kotlin.Lazy<AbstractPreference[]> handler;

    static {
        PremiumActions actions = new PremiumActions(24);
        handler = kotlin.LazyKt.lazy(actions);
    }
}
