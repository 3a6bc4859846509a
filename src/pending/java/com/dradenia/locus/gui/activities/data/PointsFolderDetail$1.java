/*
 * Action-mode callback for the points folder detail that replaces the menu with one custom view
 * holding select and sort buttons. onCreateActionMode inflates the layout, tints both icons with
 * the theme's colorOnCabBar colour and sends their clicks back to the detail's onSelectClicked and
 * onSortClicked; ending the mode passes it to the detail's clearActionMode.
 */
package com.dradenia.locus.gui.activities.data;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.dradenia.locus.core.R;

import o.IconFactory;
import internal.ListActionMode;
import internal.StringResolver;

/**
 * Action mode for the points folder detail.
 */
public class PointsFolderDetail$1 implements ListActionMode.Callback {

    /**
     * Owner whose activity, click handlers and clearActionMode this callback uses.
     */
    final PointsFolderDetail detail;

    PointsFolderDetail$1(PointsFolderDetail detail) {
        this.detail = detail;
    }

    /**
     * Returns true so the mode is shown. The placeholder item added with id 0 is found again by
     * that id and always shown, carrying the custom view.
     */
    @Override
    public boolean onCreateActionMode(ListActionMode mode, Menu menu) {
        // prepare main "list" item
        menu.add(0, 0, 0, "");

        // set custom view
        final MenuItem item = menu.findItem(0);
        final int iconColor = StringResolver.getColorAttr(R.attr.colorOnCabBar);
        View viewRoot = View.inflate(detail.activity, R.layout.view_points_tracks_action_bar, null);

        // prepare select button
        ImageButton ibSelect = (ImageButton) viewRoot.findViewById(R.id.image_button_select);
        IconFactory.instance.create(R.drawable.ic_select).tint(iconColor).into(ibSelect);
        ibSelect.setOnClickListener(view -> detail.onSelectClicked(view));

        // prepare sort button
        ImageButton ibSort = (ImageButton) viewRoot.findViewById(R.id.image_button_sort);
        IconFactory.instance.create(R.drawable.ic_sort).tint(iconColor).into(ibSort);
        ibSort.setOnClickListener(view -> detail.onSortClicked(view));

        // apply and make visible
        item.setActionView(viewRoot);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Returns false because nothing in the menu changes after creation.
     */
    @Override
    public boolean onPrepareActionMode(ListActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Every click counts as handled; the buttons work through their own listeners, not through
     * menu items.
     */
    @Override
    public boolean onActionItemClicked(ListActionMode mode, MenuItem item) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ListActionMode mode) {
        // simple completion of action mode
        detail.clearActionMode(mode);
    }
}
