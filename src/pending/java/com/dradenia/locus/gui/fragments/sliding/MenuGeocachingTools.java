/*
 * Shows a list of geocaching tools in a titled panel with a back button and runs the chosen tool.
 * Each row id from 0 to 8 matches a case in onToolSelected; the row with id Long.MAX_VALUE only
 * labels the two entries after it. Cases 0 to 3 start activities, case 4 loads waypoints, and case
 * 5 opens a category picker with active categories highlighted. Cases 6 to 8 open their screen
 * only if DialogBuyLocusPro.showIfRestricted returns false. ToolItemClickListener receives the
 * item list and dispatches clicks here.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenia.locus.geocaching.fieldNotes.FieldNotesScreen;
import com.dradenia.locus.geocaching.offlinizer.GcOfflinizerDialog;
import com.dradenia.locus.gui.activities.GetLocation;
import com.dradenia.locus.gui.activities.LineToolsActivity;
import com.dradenia.locus.gui.custom.EmptyListNotice;
import com.dradenia.locus.gui.fragments.DialogBuyLocusPro;
import com.dradenia.locus.utils.ResourceUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.WaypointLoader;
import weltatra.android.locus.core.geoData.database.DatabaseDialogs;
import weltatra.android.locus.core.geoData.database.PointsDatabase;
import weltatra.android.locus.core.gui.GeocachingDrawCircle;
import weltatra.android.locus.core.gui.GeocachingMiddlePoint;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.maps.mapItems.PointsCategory;

public class MenuGeocachingTools extends ASlidingFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// The activity field is set in onAttach, which runs before onCreateView. The ids 0 to 8
		// given here must match the case labels in onToolSelected, so renumbering a row means
		// changing its case as well.
		items.add(new ListItem(0L, ResourceUtils.getString(R.string.draw_circle), activity.getString(R.string.draw_circle_desc), R.drawable.ic_gc_draw_circle_alt));
		items.add(new ListItem(1L, activity.getString(R.string.line_tools), activity.getString(R.string.line_tools_desc), R.drawable.ic_gc_draw_line_alt));
		items.add(new ListItem(2L, activity.getString(R.string.middle_point), activity.getString(R.string.middle_point_desc), R.drawable.ic_gc_middle_point_alt));
		items.add(new ListItem(3L, activity.getString(R.string.projection), activity.getString(R.string.point_projection_desc), R.drawable.ic_guide_alt));
		items.add(new ListItem(4L, activity.getString(R.string.load_all_waypoints), activity.getString(R.string.load_all_waypoints_desc), R.drawable.ic_gc_waypoints_alt));
		items.add(new ListItem(5L, activity.getString(R.string.cache_radius_limit), activity.getString(R.string.cache_radius_limit_desc), R.drawable.ic_gc_draw_circle_alt));
		items.add(new ListItem(6L, DialogUtils.formatTitle(activity.getString(R.string.field_notes)), activity.getString(R.string.field_notes_desc), R.drawable.ic_field_notes_alt));
		
		// This row has no tool id and only a title, and it is placed before the entries with ids 7
		// and 8.
		items.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.geocache_offlinizer)));
		items.add(new ListItem(7L, DialogUtils.formatTitle(activity.getString(R.string.how_to)), activity.getString(R.string.geocache_offlinizer_desc), R.drawable.ic_gc_offlinizer_alt));
		items.add(new ListItem(8L, DialogUtils.formatTitle(activity.getString(R.string.remove)), activity.getString(R.string.geocache_offlinizer_remove), R.drawable.ic_delete_alt));
		
		ListView listView = DialogUtils.createListView(getActivity(), false, items);
		// The listener gets the same items list, so a clicked position resolves to the row shown.
		listView.setOnItemClickListener(new ToolItemClickListener(this, items));
		return wrapWithTitleRes(listView, R.string.geocaching_tools);
	}

	// handle selection of a tool by its item id
	static boolean onToolSelected(MenuGeocachingTools tools, int toolId) {
		// Always returns true, even for an id no case matches, which falls into default and does
		// nothing.
		switch (toolId) {
		case 0: {
			Intent intent = new Intent(tools.activity, GeocachingDrawCircle.class);
			tools.activity.startActivity(intent);
			break;
		}
		case 1: {
			Intent intent = new Intent(tools.activity, LineToolsActivity.class);
			tools.activity.startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(tools.activity, GeocachingMiddlePoint.class);
			tools.activity.startActivity(intent);
			break;
		}
		case 3: {
			Intent intent = new Intent(tools.activity, GetLocation.class);
			// The same code, 10111, is used as the autorun extra and as the request code. Because
			// the call goes through the activity, the result reaches the activity's
			// onActivityResult with request code 10111, not this fragment.
			intent.putExtra("EXTRA_AUTORUN", 10111);
			tools.activity.startActivityForResult(intent, 10111);
			break;
		}
		case 4:
			WaypointLoader.loadAllWaypoints(tools.activity);
			break;
		case 5: {
			// The null is cast to long[] to pick that overload of getCategoryItems. The list is a
			// raw type, and its elements are cast to ListItem below.
			ArrayList categories = PointsDatabase.getInstance().getCategoryItems((long[]) null);
			int size = categories.size();
			// With no categories the tool shows a notice and stops, and no picker opens.
			if (size == 0) {
				EmptyListNotice.show(tools.activity, 0);
				break;
			}
			for (int i = 0; i < size; i++) {
				ListItem item = (ListItem) categories.get(i);
				long categoryId = item.getId();
				// Each category is looked up by its item id; a null result is skipped, so that row
				// keeps its plain title.
				PointsCategory category = PointsDatabase.getInstance().getCategory(categoryId, false);
				// highlight active categories
				if (category != null && category.isActive()) {
					// The title is rewritten in place on the same ListItem that the picker shows.
					// For example, an active category titled Alpha becomes Alpha wrapped in a font
					// tag with color #d59600.
					item.setTitle("<font color=\"#d59600\">" + item.getTitle() + "</font>");
				}
			}
			// The picker and CacheRadiusSelectListener receive the same list, with the highlighted
			// titles already applied.
			DatabaseDialogs.showCategorySelect(tools.activity, categories, new CacheRadiusSelectListener(tools, categories));
			break;
		}
		case 6:
			// The feature screen opens only when showIfRestricted returns false; when it returns
			// true, nothing else happens here.
			if (!DialogBuyLocusPro.showIfRestricted(tools.activity, "function", "field_notes")) {
				FieldNotesScreen.showScreen(tools.activity);
			}
			break;
		case 7:
			if (!DialogBuyLocusPro.showIfRestricted(tools.activity, "function", "geocaching_offlinizer")) {
				GcOfflinizerDialog.showOfflinizer(tools.activity);
			}
			break;
		case 8:
			// The remove tool is gated by the same feature key as case 7.
			if (!DialogBuyLocusPro.showIfRestricted(tools.activity, "function", "geocaching_offlinizer")) {
				GcOfflinizerDialog.showRemoveDialog(tools.activity);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected final void onShow() {
	}

	@Override
	protected final void onHide() {
	}

}
