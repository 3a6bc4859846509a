/*
 * Handles a click on a child row of a BaseExpandableListFragment list. Mode 0 passes the sub-item
 * to the host's pick handler; any other mode opens its detail in the tab unless the fragment
 * reports it locked. setupList chooses mode 0 when the host has pick types, 1 otherwise.
 */
package app.nortarex;

import android.view.View;
import android.widget.ExpandableListView;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final BaseExpandableListFragment fragment;
    public final int mode;

    public ChildClickListener(BaseExpandableListFragment baseExpandableListFragment, int i) {
        this.mode = i;
        this.fragment = baseExpandableListFragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        int currentMode = this.mode;
        BaseExpandableListFragment baseExpandableListFragment = this.fragment;
        switch (currentMode) {
            case 0:
                // Group and child positions index groups directly, so they must follow the order
                // the adapter was built from.
                DualAdapterSubItem dualAdapterSubItem = (DualAdapterSubItem) ((DualAdapterGroup) baseExpandableListFragment.groups.get(groupPosition)).children.get(childPosition);
                baseExpandableListFragment.host.onPickSubItem(dualAdapterSubItem);
                return true;
            default:
                DualAdapterSubItem dualAdapterSubItem2 = (DualAdapterSubItem) ((DualAdapterGroup) baseExpandableListFragment.groups.get(groupPosition)).children.get(childPosition);
                if (!baseExpandableListFragment.isItemLocked(dualAdapterSubItem2)) {
                    // A locked item still consumes the click but shows nothing.
                    baseExpandableListFragment.getTab().showItemDetail2(dualAdapterSubItem2, 2);
                }
                return true;
        }
    }
}
