/*
 * Shows the function grid, which has sticky group headers and gets its data from
 * MenuFunctionsGridListAdapter, inside a titled panel with a top-right edit button and a back
 * button. The edit listener and the item click listener both get the same adapter. updateHeader
 * builds an HTML hint with inline images, one text for normal mode and one for edit mode, and
 * attaches it as a ViewHintLabel that points at the edit button. The header view must exist before
 * updateHeader or getInfoButton is called. The first visible grid position is kept in a static
 * field across view rebuilds.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dradenia.locus.gui.custom.ViewHintLabel;
import com.dradenia.locus.gui.custom.lists.MenuFunctionsGridListAdapter;
import com.dradenia.locus.gui.custom.stickygridheaders.StickyGridHeadersGridView;
import com.dradenia.locus.utils.ViewUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

public class MenuFunctions extends ASlidingFragment {
	
	static int savedScrollPosition = 0;
	
	StickyGridHeadersGridView gridView;
	private View headerView;

	public MenuFunctions() {
		// do not retain this fragment instance
		setRetainInstance(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container but not attached (false), so the view can be added to the
		// titled panel instead.
		View view = inflater.inflate(R.layout.menu_functions_list, container, false);

		gridView = (StickyGridHeadersGridView)view.findViewById(R.id.grid_view);
		
		final MenuFunctionsGridListAdapter adapter = new MenuFunctionsGridListAdapter(getActivity());
		
		gridView.setAdapter(adapter);

		ViewUtils.setupList(gridView);
		gridView.setOnItemClickListener(new FunctionItemClickListener(this, adapter));
		// Restores the first visible position saved by the last onDestroyView, or 0 the first
		// time.
		gridView.setSelection(savedScrollPosition);
		
		// A non-zero image resource and a non-null listener are both passed, so buildTitledPanel
		// keeps the top-right button visible. headerView must be assigned before updateHeader runs
		// on the next line, since both methods read it.
		headerView = wrapWithTitleAndButton(view, getString(R.string.functions), R.drawable.ic_edit_alt, new FunctionEditListener(this, adapter));
		updateHeader(false);

		return headerView;
	}
	
	// V A R I O U S

	final ImageButton getInfoButton() {
		// image_button_01 is the top-right button from buildTitledPanel, which here is the edit
		// button.
		return (ImageButton)headerView.findViewById(R.id.image_button_01);
	}
	
	final void updateHeader(boolean isInEditMode) {
		// choose desired message
		LinearLayout linearLayout = (LinearLayout)headerView.findViewById(R.id.linear_layout_header);
		// Called on the header container before a new ViewHintLabel is attached to that same
		// container.
		CustomActivity.unbindViewGroupReferences(linearLayout);

		StringBuilder message = new StringBuilder();
		// Edit mode shows two lines that pair an inline image with the visible and hidden labels;
		// normal mode shows a single hint with the edit icon inserted through a format argument.
		if (isInEditMode) {
			// add visible / hidden labels
			message.append("<img src=\"cirv\"> - ").append(getString(R.string.feature_visible));
			message.append("<br />");
			message.append("<img src=\"cirh\"> - ").append(getString(R.string.feature_hidden));
		} else {
			// add hint as a HTML formated string
			message.append(getString(R.string.tap_X_to_modify_functions, "<img src=\"ic_edit_alt\">"));
		}
		// The img src names in the HTML are turned into drawables by the getter from
		// ViewHintLabel.createImageGetter; no tag handler is passed.
		Spanned message2 = Html.fromHtml(message.toString(), ViewHintLabel.createImageGetter(), null);

		// The variable title holds a color value, not text; it is passed as the label's second
		// argument.
		int title = getResources().getColor(R.color.orange_light);
		// Each mode passes its own key string to the label, so the two hints stay separate.
		String path =
				isInEditMode ? "VHL_MFGB" : "VHL_MFGE";
		ViewHintLabel viewHintLabel = new ViewHintLabel(message2, title, path);
		viewHintLabel.resetWidth();

		// add right point view at which to point
		viewHintLabel.notifyOnItem(activity, getInfoButton(), linearLayout);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saved after super.onDestroyView() into a static field, so the next instance of this menu
		// restores it too.
		savedScrollPosition = gridView.getFirstVisiblePosition();
	}

	@Override
	protected final void onShow() {
		
	}

	@Override
	protected final void onHide() {
		
	}
}
