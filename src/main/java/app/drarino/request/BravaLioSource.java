package app.drarino.request;

import sources.SourceHelper;

public enum BravaLioSource {
    ONLINE,
    OFFLINE,
    AUTOMATIC;

    /**
     * A single shared helper, created when the enum class is initialized.
     */
    public static final SourceHelper helper = new SourceHelper();
}
