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

    /**
     * The source stored in the settings under its enum name ("AUTOMATIC", "ONLINE", "OFFLINE"),
     * read by {@link SourceHelper#parseSource(String)}: anything else gives AUTOMATIC.
     */
    public static BravaLioSource fromValue(String value) {
        return helper.parseSource(value);
    }
}
