/*
 * The action listener for the functions panel fragment. matchesId reports whether an action id
 * appears among the factory's panels. Choosing an action moves it to the top in the factory and
 * then reloads the fragment's rows.
 */
package com.dradenia.locus.settings.values;

import java.util.ArrayList;

import app.actions7.ActionItem;
import app.actions7.ActionListener;

public final class FunctionsPanelListener implements ActionListener {
    public final PrefFunctionsPanel.FunctionsPanelPrefFragment panel;

    public FunctionsPanelListener(PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment) {
        this.panel = functionsPanelPrefFragment;
    }

    @Override
    public final boolean matchesId(long id) {
        PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment = this.panel;
        // Scans getPanels on every call and stops at the first matching actionId. An empty list
        // gives false.
        for (ActionItem item : (ArrayList<ActionItem>) ((PrefFunctionsPanel) functionsPanelPrefFragment.requireFactory()).getPanels()) {
            if (item.actionId == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemSelected(ActionItem action) {
        PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment = this.panel;
        ((PrefFunctionsPanel) functionsPanelPrefFragment.requireFactory()).moveToTop(action);
        // The refresh comes after moveToTop so the rows show the new order.
        functionsPanelPrefFragment.refreshItems();
    }
}
