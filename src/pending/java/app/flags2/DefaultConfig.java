package app.flags2;

import app.locus.util.PremiumViewModel;

public abstract class DefaultConfig {

    /**
     * One shared instance, built once when the class loads.
     */
    public static final PremiumViewModel defaultValue = new PremiumViewModel(null, 0);
}
