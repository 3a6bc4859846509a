package app.dispatch3;

import app.poi3.PoiFlag;
import app.poi3.PoiTriState;

/**
 * Names of the store items' flags in their JSON form (StoreDataItem.itemFlagsFromJSON and
 * itemFlagsToJSON). A flag is stored as its id 1..4, in the order of {@link PoiFlag}, and its
 * value as 1..3, in the order of {@link PoiTriState} (3, UNDEFINED, is the value of an unknown
 * name); each name is the constant's name.
 */
public final class FilterStore {

    private FilterStore() {
    }

    /** JSON name of the item flag with id {@code flag} (1 = the first {@link PoiFlag}). */
    public static String getFlagName(int flag) {
        return PoiFlag.values()[flag - 1].name();
    }

    /** JSON name of the flag value {@code value} (1 = the first {@link PoiTriState}). */
    public static String getFlagValueName(int value) {
        return PoiTriState.values()[value - 1].name();
    }
}
