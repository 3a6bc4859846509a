/*
 * Static tables that map single-bit flags to named inset sizes and list those sizes in a fixed
 * order. A helper writes packed inset values into a slot table's four sides.
 */
package layout.measure;

import androidx.collection.MutableIntObjectMap;
import app.dispatch17.RulerWriter;

public abstract class SlotTables {
    public static final MutableIntObjectMap slotMap;
    public static final NamedSize[] slotArray;

    static {
        // Keys are the powers of two from 1 to 128, so each inset has its own bit; waterfall has
        // no key and appears only in slotArray.
        MutableIntObjectMap map = new MutableIntObjectMap(8);
        NamedSize.Companion.getClass();
        NamedInsetsSize statusBars = ScreenRegistry.statusBars;
        map.put(1, statusBars);
        NamedInsetsSize navigationBars = ScreenRegistry.navigationBars;
        map.put(2, navigationBars);
        NamedInsetsSize captionBar = ScreenRegistry.captionBar;
        map.put(4, captionBar);
        NamedInsetsSize ime = ScreenRegistry.ime;
        map.put(8, ime);
        NamedInsetsSize systemGestures = ScreenRegistry.systemGestures;
        map.put(16, systemGestures);
        NamedInsetsSize mandatorySystemGestures = ScreenRegistry.mandatorySystemGestures;
        map.put(32, mandatorySystemGestures);
        NamedInsetsSize tappableElement = ScreenRegistry.tappableElement;
        map.put(64, tappableElement);
        NamedInsetsSize displayCutout = ScreenRegistry.displayCutout;
        map.put(128, displayCutout);
        slotMap = map;
        // The array order differs from the key order and holds nine entries against the map's
        // eight keys.
        slotArray = new NamedSize[]{statusBars, navigationBars, captionBar, tappableElement, systemGestures, mandatorySystemGestures, ime, ScreenRegistry.waterfall, displayCutout};
    }

    // enabledSlots packs four 16-bit values: left, top, right and bottom
    public static final void applySlots(RulerWriter builder, GeocacheLogsScreen slotTable, long enabledSlots, int currentSlot, int nextSlot) {
        // An all-ones value skips every write and leaves the writer untouched.
        if (AuthUser.isEqual(enabledSlots, -1L)) {
            return;
        }
        builder.provide(slotTable.left, (int) ((enabledSlots >>> 48) & 0xffffL));
        builder.provide(slotTable.top, (int) ((enabledSlots >>> 32) & 0xffffL));
        // Right and bottom are measured back from currentSlot and nextSlot: 0x0001000200030004
        // with currentSlot 100 and nextSlot 200 writes left 1, top 2, right 97 and bottom 196.
        builder.provide(slotTable.right, currentSlot - ((int) ((enabledSlots >>> 16) & 0xffffL)));
        builder.provide(slotTable.bottom, nextSlot - ((int) (enabledSlots & 0xffffL)));
    }
}
