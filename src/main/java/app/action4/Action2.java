/*
 * Contract for a drawer action that has an icon, a name and an on/off state, and runs against a
 * drawer activity; extra info defaults to the registry's trial item.
 */
package app.action4;

import app.dialog.BaseDrawerActivity;

import app.ui6.ContentHolder;

import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;

public interface Action2 {
    void execute(BaseDrawerActivity baseDrawerActivity);

    default AbstractPurchaseItem getExtraInfo() {
        return ItemRegistry.getTrialItem();
    }

    ContentHolder getIcon();

    CharSequence getName();

    boolean isEnabled();

    ActionResult setEnabled(boolean z);
}
