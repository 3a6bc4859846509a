/*
 * Decides whether a drag in the functions panel list may move a row. When show-all is off and a
 * row crosses the boundary of the top group, it changes the panel's topCount by one. Each accepted
 * move saves the fragment's current item list.
 */
package com.dradenia.locus.settings.values;

import dragdrop.DragMoveCallback;

public final class FunctionsDragMoveCallback implements DragMoveCallback {
    public final PrefFunctionsPanel.FunctionsPanelPrefFragment fragment;
    public final PrefFunctionsPanel panel;

    public FunctionsDragMoveCallback(PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment, PrefFunctionsPanel prefFunctionsPanel) {
        this.fragment = functionsPanelPrefFragment;
        this.panel = prefFunctionsPanel;
    }

    @Override
    public final boolean onMove(int fromPosition, int toPosition) {
        // Nothing may be dropped at position 0, so that move is always refused.
        if (toPosition == 0) {
            return false;
        }
        PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment = this.fragment;
        // The boundary rules apply only while show-all is false. When it is true, every move
        // except one to position 0 is accepted and saved.
        if (!((Boolean) ((xn0.d1_2) functionsPanelPrefFragment.showAllLazy.getValue()).getValue()).booleanValue()) {
            PrefFunctionsPanel prefFunctionsPanel = this.panel;
            int lastTop = PrefFunctionsPanel.clampPrimaryCount(prefFunctionsPanel.topCount, false);
            // A row dragged from inside the top group to below lastTop shrinks the group by one.
            // For example, with lastTop 4, moving from 2 to 6 sets topCount to clamp(3). If
            // clamping leaves the count at lastTop, the move is refused.
            if (fromPosition <= lastTop && lastTop < toPosition) {
                prefFunctionsPanel.topCount = PrefFunctionsPanel.clampPrimaryCount(lastTop - 1, false);
                if (prefFunctionsPanel.topCount == lastTop) {
                    return false;
                }
            } else if (fromPosition > lastTop + 1 && toPosition < lastTop + 2) {
                prefFunctionsPanel.topCount = PrefFunctionsPanel.clampPrimaryCount(lastTop + 1, false);
                if (prefFunctionsPanel.topCount == lastTop) {
                    return false;
                }
            }
        }
        // The list is saved after every accepted move, using the fragment's panelItemList as it is
        // at that moment.
        functionsPanelPrefFragment.saveSelection(functionsPanelPrefFragment.panelItemList);
        return true;
    }
}
