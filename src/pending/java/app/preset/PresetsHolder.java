package app.preset;

import app.premium.PremiumActions;
import app.values.LazyValue;

/**
 * Holds one shared handler, created when the class is first initialised.
 */
public abstract class PresetsHolder {
    public static final LazyValue handler;

    static {
        PremiumActions actions = new PremiumActions(24);
        handler = new LazyValue(actions);
    }
}
