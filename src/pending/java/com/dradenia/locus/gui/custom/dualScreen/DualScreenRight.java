/*
 * Reads the action id, item id and item name from the fragment's argument bundle when it is
 * attached, and exposes them through getters. onCreate then swaps a null id or name for an empty
 * string, so after creation both getters return non-null values. reset does nothing and
 * isSelectionEnabled returns false, as defaults a subclass can override.
 */
package com.dradenia.locus.gui.custom.dualScreen;

import android.app.Activity;
import android.os.Bundle;

public abstract class DualScreenRight extends DualScreenLeftRightCore  {

    private int actionId;
    private String itemId;
    private CharSequence itemName;

    // METHODS FROM SUPER CLASS

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            // Bundle.getInt yields 0 for an absent key, and with no arguments at all actionId also
            // stays 0.
            actionId = getArguments().getInt("actionId");
            itemId = getArguments().getString("itemId");
            itemName = getArguments().getCharSequence("itemName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (itemId == null) {
            itemId = "";
        }
        if (itemName == null) {
            itemName = "";
        }
    }

    public int getActionId() {
        return actionId;
    }

    public String getItemId() {
        return itemId;
    }

    public CharSequence getItemName() {
        return itemName;
    }

    public void reset() {}

    public boolean isSelectionEnabled() {
        return false;
    }
}
