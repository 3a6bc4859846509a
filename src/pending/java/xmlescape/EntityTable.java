/*
 * Builds lookup tables for XML escaping from an entity list, a 161-entry class per character, and
 * a CharValidator. The entities are stored as two pairs of parallel arrays: codes in ascending
 * order with their entity text, and entity text in MapSortComparator order with their codes.
 * INSTANCE comes from EscapeFactory.createEscaper(false), and the static block also builds three
 * more variants that are not kept.
 */
package xmlescape;

import comparators.MapSortComparator;

import geometry.model.LiveTrackingStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class EntityTable {
    public static final EntityTable INSTANCE = EscapeFactory.createEscaper(false);

    /**
     * Holds one class byte per character code 0..160.
     */
    public final byte[] charClasses = new byte[161];
    public final CharValidator filter;

    public final int[] sortedCodes;
    public final char[][] entitiesByCode;
    public final char[][] sortedEntities;
    public final int[] codesByEntity;

    static {
        EscapeFactory.createStrictEscaper(false);
        EscapeFactory.createEscaper(true);
        EscapeFactory.createStrictEscaper(true);
    }

    public EntityTable(LiveTrackingStore store, byte[] classes, CharValidator validator) {
        this.filter = validator;
        // Copies exactly 161 bytes, so a shorter classes array throws here.
        System.arraycopy(classes, 0, charClasses, 0, 161);

        ArrayList<EntityMapping> items = store.items;
        int size = items.size();
        ArrayList<char[]> charArrays = new ArrayList<>(size + 5);
        ArrayList<Integer> codes = new ArrayList<>(size + 5);

        for (EntityMapping m : items) {
            charArrays.add(m.chars);
            codes.add(Integer.valueOf(m.code));
        }

        sortedCodes = new int[size];
        entitiesByCode = new char[size][];
        sortedEntities = new char[size][];
        codesByEntity = new int[size];

        ArrayList<char[]> sortedArrays = new ArrayList<>(charArrays);
        Collections.sort(sortedArrays, new MapSortComparator(29));

        ArrayList<Integer> sortedCodesList = new ArrayList<>(codes);
        Collections.sort(sortedCodesList);

        // For each code in ascending order, scans for its first original position. With codes 34,
        // 38, 39, 60 and 62, sortedCodes[3] is 60 and entitiesByCode[3] is "&lt;". Duplicate codes
        // would all map to the first matching entity.
        for (short i = 0; i < size; i++) {
            int code = sortedCodesList.get(i).intValue();
            sortedCodes[i] = code;
            for (short j = 0; j < size; j++) {
                if (code == codes.get(j).intValue()) {
                    entitiesByCode[i] = charArrays.get(j);
                    break;
                }
            }
        }

        for (short i = 0; i < size; i++) {
            char[] arr = sortedArrays.get(i);
            sortedEntities[i] = arr;
            for (short j = 0; j < size; j++) {
                // Arrays.equals compares contents, because the sorted list holds the same arrays
                // in a different order and each must be matched back to its code.
                if (Arrays.equals(arr, charArrays.get(j))) {
                    codesByEntity[i] = codes.get(j).intValue();
                    break;
                }
            }
        }
    }
}
