package helpers;

import java.util.List;

import app.dashboard3.VariableDef;
import app.listing.ListItemParams;

/**
 * Builds the rows of the dashboard item chooser from the item definitions: one row per
 * definition, keyed by the definition's id.
 */
public final class ItemListHelper {

    private ItemListHelper() {
    }

    /**
     * Row for one dashboard item: id = the definition's id, title = its list name (the fallback
     * text, which is the name itself unless the definition gives a separate one, as the empty
     * cell does), icon = its drawable, value = the definition.
     */
    public static ListItemParams createItem(VariableDef def) {
        ListItemParams item = new ListItemParams(def.id);
        item.setTitle(def.fallbackSource != null ? def.fallbackSource : def.source);
        if (def.handler != null) {
            // ListItemView shows a drawable resource id as the icon
            item.setIcon(def.handler.getResId());
        }
        item.setValue(def);
        return item;
    }

    /**
     * Adds the row of a dashboard item to the list.
     */
    public static void addItem(List<ListItemParams> items, VariableDef def) {
        items.add(createItem(def));
    }

    /**
     * Row of a dashboard item whose content is named by a label (e.g. the altitude or the speed
     * chart): the label (a string resource) is the row's subtitle.
     */
    public static ListItemParams createLabeledItem(VariableDef def, int labelRes) {
        ListItemParams item = createItem(def);
        item.setSubtitle(labelRes);
        return item;
    }
}
