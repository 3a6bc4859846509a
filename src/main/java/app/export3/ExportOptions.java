/*
 * Carries export settings: the constructor sets defaults for creator, units format and enabled,
 * leaves useDefaults false, and then runs the optional callback on the new object so that its
 * assignments replace those defaults.
 */
package app.export3;

import kotlin.jvm.functions.Function1;
import app.prefs2.AppConstants;
import app.prefs2.GpxVersion;

/**
 * Options for format.
 */
public final class ExportOptions {

    public String creator;
    public GpxVersion unitsFormat;
    public boolean enabled;
    public boolean useDefaults;

    public ExportOptions(Function1 block) {
        creator = "Locus Map, Android";
        unitsFormat = AppConstants.defaultStyle;
        enabled = true;

        if (block != null) {
            block.invoke(this);
        }
    }

    public final String getCreator() {
        return creator;
    }

    public final GpxVersion getUnitsFormat() {
        return unitsFormat;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getUseDefaults() {
        return useDefaults;
    }
}
