/*
 * Button-bar listener for the points folder detail that maps button ids to detail actions. A tap
 * on 100 stores the detail's folder id as the selected folder before running action 10013 for the
 * data manager screen; 101 to 104 call select, sort, filters and selection mode. A long press on
 * 103 lists every filter from a new PointsFilterList, and picking one stores it on the detail and
 * reloads its items.
 */
package com.dradenia.locus.gui.activities.data;

import android.widget.ImageButton;

import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.List;

import internal.ActionRegistry;
import internal.ButtonsBar;
import internal.ListItem;
import internal.Lm4Converter;
import internal.MenuId;
import internal.PointsFilter;
import internal.PointsFilterList;
import o.u4c0u1c0;

public class PointsFolderDetail$4 implements ButtonsBar.Listener {

    final PointsFolderDetail detail;

    PointsFolderDetail$4(PointsFolderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(long id, ImageButton ib) {
        // Ids outside 100 to 104 are ignored.
        if (id == 100L) {
            Lm4Converter.instance.getSelectedFolderId().setValue(detail.folderId);
            ActionRegistry.instance.runAction(10013L, detail.activity, ib, MenuId.SCREEN_DATA_MANAGER);
        } else if (id == 101L) {
            detail.onSelectClicked(ib);
        } else if (id == 102L) {
            detail.onSortClicked(ib);
        } else if (id == 103L) {
            detail.showFilters();
        } else if (id == 104L) {
            detail.setSelectionMode(true);
        }
    }

    @Override
    public void onLongClick(long id, ImageButton ib) {
        // Long presses on any other id do nothing.
        if (id == 103L) {
            List<ListItem> liItems = new ArrayList<>();
            for (PointsFilter filter : new PointsFilterList().getFilters()) {
                // Each filter becomes a ListItem with id 0, the filter's name as title and the
                // filter itself as tag, which onFilterSelected reads back.
                ListItem item = new ListItem(0L);
                item.setTitle(filter.getName());
                item.setTag(filter);
                liItems.add(item);
            }
            u4c0u1c0.ɩ(new u4c0u1c0.u131(detail.activity, true).ɩ(R.string.filters), liItems, liFilter -> onFilterSelected(liFilter));
        }
    }

    /**
     * Called when user selects new filter
     * @return <code>TRUE</code> if filter is successfully applied
     */
    private boolean onFilterSelected(ListItem liFilter) {
        // Replaces the detail's filter and reloads with both flags false; it always reports
        // success.
        detail.selectedFilter = (PointsFilter) liFilter.getTag();
        detail.reloadItems(false, false);
        return true;
    }
}
