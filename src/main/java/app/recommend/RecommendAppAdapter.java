/*
 * Shows RecommendItem rows in a list, binding both normal and drop-down rows through bindView. A
 * row is inflated once and tagged with an ItemViewHolder that recycled views reuse. Each bind sets
 * the title from the item's text, resets the icon and hides the extra and action views.
 */
package app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity;

import app.context.AppContextHolder;
import app.connectivity.StringUtils;
import app.ui4.ViewHelper;
import o.ViewUtils;

import java.util.ArrayList;

import weltatra.android.locus.R;

/**
 * Basic implementation of ListAdapter for recommendation purposes
 */
public final class RecommendAppAdapter extends ArrayAdapter<RecommendItem> {

	/**
	 * Taken from the activity's system services; used only to inflate new rows in bindView.
	 */
	public final LayoutInflater inflater;

	public RecommendAppAdapter(RecommendAppActivity act, ArrayList<RecommendItem> items) {
		// Resource id 0 is passed because bindView inflates the rows itself.
		super(act, 0, items);
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	/**
	 * Bind data to view
	 */
	public final View bindView(int pos, View rowView, ViewGroup parent) {
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.view_list_adapter_items, parent, false);
			// The holder is tagged only on inflation, so any convertView passed back must come
			// from this adapter.
			rowView.setTag(new ItemViewHolder(rowView));
		}
		
		ItemViewHolder vh = (ItemViewHolder) rowView.getTag();
		RecommendItem ri = getItem(pos);
		// Reset on every bind so a recycled row does not keep an earlier image.
		vh.icon.setImageResource(R.drawable.var_empty_48);
		String text = ri.text;
		TextView titleView = vh.title;
		TextView descView = vh.description;
		ViewHelper.setTextAsync(titleView, text == null ? "" : text, false, 0);
		if (descView == null) {
			titleView.toString();
		} else if (!StringUtils.hasText("")) {
			// The parent relayouts so the hidden description frees its space.
			ViewUtils.setVisibility(descView, View.GONE, null);
			descView.getParent().requestLayout();
		} else {
			ViewHelper.setTextAsync(descView, "", false, 0);
			ViewUtils.setVisibility(descView, View.VISIBLE, null);
			descView.setSingleLine(false);
		}
		View actionView = vh.actionView;
		View extraView = vh.extraView;
		// Hidden on every bind, when the layout has them.
		if (extraView != null) {
			extraView.setVisibility(View.GONE);
		}
		if (actionView != null) {
			actionView.setVisibility(View.GONE);
		}
		return rowView;
	}
}
