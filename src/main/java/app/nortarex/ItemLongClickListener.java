/*
 * On a long press in the fragment's expandable list, unpacks the flat row position into group and
 * child indexes and opens that sub-item's detail. setupList installs it only when the host has no
 * pick types.
 */
package app.nortarex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BaseExpandableListFragment owner;

    public ItemLongClickListener(BaseExpandableListFragment baseExpandableListFragment) {
        this.owner = baseExpandableListFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        ExpandableListView expandableListView = this.owner.listView;
        // The flat position counts headers and visible children together, so it cannot index
        // groups directly.
        long expandableListPosition = expandableListView.getExpandableListPosition(i);
        // only child rows open the detail
        if (ExpandableListView.getPackedPositionType(expandableListPosition) != 1) {
            // Returning false leaves group-row presses unconsumed.
            return false;
        }
        BaseExpandableListFragment baseExpandableListFragment = this.owner;
        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
        int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
        baseExpandableListFragment.getTab().showItemDetail2((DualAdapterSubItem) ((DualAdapterGroup) baseExpandableListFragment.groups.get(packedPositionGroup)).children.get(packedPositionChild), 2);
        return true;
    }
}
