package app.geocache;

import kotlin.jvm.functions.Function1;

/**
 * Geocache attributes encoded into a single "gc2:" prefixed string.
 */
public final class GeocacheCode {

    // basic information about code
    public final int size;
    public GeocacheStatusType type;
    public boolean archived;
    public boolean disabled;
    public boolean found;
    public boolean favorite;


    /**
     * Standard constructor with parameters
     * @param size size value, out of range values are stored as 99
     * @param gcInfo optional callback that fills in the remaining values
     */
    public GeocacheCode(int size, Function1 gcInfo) {
        // Any size outside 0..99 is stored as 99, so the encoded size always fits two digits.
        if (size<0 || size >= 100) {
            size = 99;
        }
        this.size = size;

        // The type is set before the callback runs, so the callback can replace it.
        this.type = GeocacheStatusType.BASIC;
        if (gcInfo != null) {
            gcInfo.invoke(this);
        }
    }

    /**
     * Builds the encoded string: prefix, two-digit size, type code and four flags.
     */
    public final String encode() {
        StringBuilder gcString = new StringBuilder();
        gcString.append("gc2:");

        String sizeStr = String.valueOf(size);
        // Single digit sizes get a leading zero: 7 is written as "07" and 42 stays "42".
        if (sizeStr.length() <= 2) {
            for (int i = sizeStr.length(); i < 2; i++) {
                sizeStr = String.valueOf(0) + sizeStr;
            }
        }
        gcString.append(sizeStr)
                .append(type.code)
                .append(archived ? 1 : 0)
                .append(disabled ? 1 : 0)
                .append(found ? 1 : 0)
                .append(favorite ? 1 : 0);

        return gcString.toString();
    }

}
