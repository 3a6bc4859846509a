package app.calibration.ui;

// CalibrationEntry's text constructor (kind 1), moved here with its lines unchanged, with the two
// imports that only it used. Nothing in this program builds a CalibrationEntry from a text (every
// site calls the empty constructor), and the entry types it walks (app.entry.EntryType,
// app.entry.EntryTypes) stand nowhere. This file stays out of the build.

import app.entry.EntryType;
import app.entry.EntryTypes;

import java.util.ArrayList;

@SuppressWarnings("unused")
final class CalibrationEntryUnresolved {
    // nested under the first-commit name so that the constructor line stands word for word
    static final class CalibrationEntry {
    public final int kind;
    public String text;
    public final ArrayList<CalibrationPoint> items;

    public CalibrationEntry(String text) {
        this.kind = 1;
        this.text = text;
        // A text entry starts with no items.
        this.items = new ArrayList<>(0);
        EntryType.Companion.getClass();
        Iterable entryTypes = EntryTypes.getAll();
        new ArrayList<>();
        for (EntryType entryType : (Iterable<EntryType>) entryTypes) {
            entryType.getClass();
        }
    }
    }
}
