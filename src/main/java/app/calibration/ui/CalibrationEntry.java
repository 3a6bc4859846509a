package app.calibration.ui;

import java.util.ArrayList;

/**
 * Kind 0 is the empty entry and kind 1 carries text.
 */
public final class CalibrationEntry {

    // 0 for an empty entry, 1 for an entry with text
    public final int kind;
    public String text;
    public final ArrayList<CalibrationPoint> items;

    public CalibrationEntry() {
        this.kind = 0;
        this.text = "";
        this.items = new ArrayList<>();
    }

    // The text constructor (another version's, uncalled) stands in CalibrationEntryUnresolved.java,
    // out of the build.

    @Override
    public String toString() {
        String result;
        // Only text entries print their text; empty entries fall back to the default object
        // string.
        switch (this.kind) {
            case 1:
                result = this.text;
                break;
            default:
                result = super.toString();
                break;
        }

        return result;
    }
}
