/*
 * Shows five actions from ActionMan, ids 10501 to 10505 in that order, as a list in a titled panel
 * with a back button. ItemClickListener receives the same list, so a clicked position selects the
 * matching action item.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenia.locus.utils.ViewUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;

public class MenuCoApps extends ASlidingFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<ListItem> actionItemList = new ArrayList<ListItem>();
		// The order of these add calls sets the row order and the positions that ItemClickListener
		// resolves.
		actionItemList.add(ActionMan.getActionItem(10501L, true));
		actionItemList.add(ActionMan.getActionItem(10502L, true));
		actionItemList.add(ActionMan.getActionItem(10503L, true));
		actionItemList.add(ActionMan.getActionItem(10504L, true));
		actionItemList.add(ActionMan.getActionItem(10505L, true));
		
		ListView listView = DialogUtils.createListView(getActivity(), false, actionItemList);
		
		ViewUtils.setupList(listView);
		// The listener holds the same list instance that backs the rows.
		listView.setOnItemClickListener(new ItemClickListener(this, actionItemList));
		
		return wrapWithTitleRes(listView, R.string.co_apps);
	}

	@Override
	protected final void onShow() {
	}

	@Override
	protected final void onHide() {
	}
}
