/*
 * Maps a row index of a shared list to a content-type label when invoked, as used for lazy-list
 * items. Every kind first reads items.get(index), so an out-of-range index throws
 * IndexOutOfBoundsException whatever the kind. Kinds 8 and 10 then return RESULT, kind 9 returns
 * SUGGESTION, and every other kind returns null.
 */
package app.flow3;

import java.util.List;

import geo.model.GeoItem;

public final class ResultLabelProvider implements kotlin.jvm.functions.Function1 {
    public final int kind;

    /**
     * Indexed by the Number passed to invoke; kinds 8 to 10 cast the fetched element to GeoItem.
     */
    public final List items;

    public ResultLabelProvider(List list, int i) {
        this.kind = i;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        List items = this.items;
        switch (this.kind) {
            case 0: {
                // The fetched element is not kept, but the call still fails on a bad index.
                items.get(((Number) obj).intValue());
                return null;
            }
            case 1: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 2: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 3: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 4: {
                items.get(((Number) obj).intValue());
                return null;
            }
            // The default branch of ItemListBuilder builds kind 5, so its rows always get a null
            // label.
            case 5: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 6: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 7: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 8: {
                // The cast throws ClassCastException when the element is not a GeoItem, before the
                // label is returned.
                GeoItem item = (GeoItem) items.get(((Number) obj).intValue());
                return "RESULT";
            }
            case 9: {
                GeoItem item = (GeoItem) items.get(((Number) obj).intValue());
                // Only kind 9 yields SUGGESTION. For index 0 on a one-element list holding a
                // GeoItem, the cast passes and SUGGESTION comes back.
                return "SUGGESTION";
            }
            case 10: {
                GeoItem item = (GeoItem) items.get(((Number) obj).intValue());
                return "RESULT";
            }
            case 11: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 12: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 13: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 14: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 15: {
                items.get(((Number) obj).intValue());
                return null;
            }
            case 16: {
                items.get(((Number) obj).intValue());
                return null;
            }
            default: {
                items.get(((Number) obj).intValue());
                return null;
            }
        }
    }
}
