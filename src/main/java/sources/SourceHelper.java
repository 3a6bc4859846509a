package sources;

import app.drarino.request.BravaLioSource;

/**
 * Reads the POI data source stored in the settings. The preference stores the enum names
 * ("AUTOMATIC", "ONLINE", "OFFLINE"); anything else falls back to AUTOMATIC, the first choice
 * of the preference.
 */
public final class SourceHelper {

    public BravaLioSource parseSource(String value) {
        if (value != null) {
            String name = value.trim();
            for (BravaLioSource source : BravaLioSource.values()) {
                if (source.name().equalsIgnoreCase(name)) {
                    return source;
                }
            }
        }
        return BravaLioSource.AUTOMATIC;
    }
}
