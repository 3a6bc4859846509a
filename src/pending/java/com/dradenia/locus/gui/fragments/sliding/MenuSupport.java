/*
 * Shows the support side panel as a list of four fixed entries, each with a numeric id, a title
 * and an icon. Clicks go to a SupportItemClickListener that is given the same item list. Showing
 * or hiding the panel does nothing.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;

import com.dradenia.locus.utils.ViewUtils;

/**
 * Sliding fragment for Support
 */
public class MenuSupport extends ASlidingFragment {

	@Override
	protected final void onShow() {}

	@Override
	protected final void onHide() {}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// create list of items
    	ArrayList<ListItem> items = new ArrayList<ListItem>();
        // Ids 0 to 3 match the entries' list positions, so both stay in step when entries are
        // added or reordered here.
        items.add(new ListItem(0L, getString(R.string.homepage), "", R.drawable.ic_home_alt));
        items.add(new ListItem(1L, getString(R.string.email), "", R.drawable.ic_email_alt));
        items.add(new ListItem(2L, getString(R.string.ideas_questions), "", R.drawable.ic_get_satisfaction_alt));
        items.add(new ListItem(3L, getString(R.string.knowledge_base), "", R.drawable.ic_manual_alt));
        // create list view
        ListView lv = DialogUtils.createListView(getActivity(), false, items);
        ViewUtils.setupView(lv);
        lv.setOnItemClickListener(new SupportItemClickListener(this, items));
        // wrap created list view to fragment
        return wrapWithTitleRes(lv, R.string.support);
    }

}
