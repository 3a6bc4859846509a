/*
 * Builds the quick settings dialog, a grid of buttons that flip map, screen and GPS options
 * straight from the list, plus a second dialog for choosing which options appear. Each option is
 * keyed by an integer id; getTitle, getDescription and getIconResId map that id to its label, help
 * text and icon. ItemAdapter reads the chosen ids from a stored string list, makes one button per
 * id, and writes the list back when it changes. createDialog must run first, because it sets the
 * activity and adapter fields that every other method reads.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.internal.view.menu.t;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.values.HighlightSetting;
import com.dradenia.locus.settings.values.MapColorModeSetting;
import com.dradenia.locus.settings.values.MapShadingSetting;
import com.dradenia.locus.settings.values.SensorSettings;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ItemListAdapter;
import weltatra.android.locus.core.actions.ListItem;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CheckListItem;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Quick settings dialog
 */
public class QuickSwitchDialog extends DialogFragmentEx {

	/**
	 * Set in createDialog and null until then; getTitle, getDescription and the adapter all read
	 * it.
	 */
	CustomActivity activity;
	/**
	 * Holds the currently shown ids, which showEditDialog uses to pre-check its rows.
	 */
	ItemAdapter adapter;

	/**
	 * The activity must be assigned before the adapter is built, since the ItemAdapter constructor
	 * reads this.activity to get its context and row height.
	 */
	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		// get activity
		this.activity = (CustomActivity) getActivity();
		// init list view adapter
		this.adapter = new ItemAdapter();
		// prepare dialog builder
		CustomDialog.Builder builder = new CustomDialog.Builder(activity, true)
				.setTitleWithIcon(R.string.quick_switch, R.drawable.ic_quick_switch_alt);
		// Converts 8 dp to pixels for the screen density (at density 2.0 that is 16 px), so the
		// spacing keeps the same physical size on every device.
		builder.setCustomView(adapter.createView((int) DisplayUtils.dpToPixel(8f)), true);
		// create dialog
		CustomDialog dialog = builder.create();
		ActionBarHelper helper = dialog.getHelper();
		// The edit button is placed on the dialog's action bar and its listener is given this
		// fragment.
		helper.addButton(R.drawable.ic_edit_alt, activity.getString(R.string.edit), new EditClickListener(this));
		helper.setDialogFragment(this);

		return dialog;
	}

	/**
	 * Show dialog for selecting the items displayed in the quick switch
	 */
	void showEditDialog() {
		// Rows come in fixed groups, each headed by a row with id Long.MAX_VALUE followed by the
		// options in that group; the order here is the order on screen.
		ArrayList<CheckListItem> list = new ArrayList<CheckListItem>();
		// group headers are marked by Long.MAX_VALUE
		list.add(new CheckListItem(Long.MAX_VALUE, activity.getString(R.string.pref_global)));
		addItem(list, 1);
		addItem(list, 17);
		addItem(list, 16);
		list.add(new CheckListItem(Long.MAX_VALUE, activity.getString(R.string.pref_map_control)));
		addItem(list, 15);
		addItem(list, 5);
		list.add(new CheckListItem(Long.MAX_VALUE, activity.getString(R.string.pref_map_objects_and_style)));
		addItem(list, 7);
		addItem(list, 8);
		addItem(list, 6);
		addItem(list, 9);
		list.add(new CheckListItem(Long.MAX_VALUE, activity.getString(R.string.pref_map_advanced)));
		addItem(list, 2);
		addItem(list, 14);
		addItem(list, 3);
		addItem(list, 18);
		addItem(list, 4);
		addItem(list, 10);
		list.add(new CheckListItem(Long.MAX_VALUE, activity.getString(R.string.gps_and_location)));
		addItem(list, 12);
		ListView view = DialogUtils.createCheckListView(activity, true, list);
		// check items that are already visible
		for (int i = 0; i < list.size(); i++) {
			// For header rows, the cast of Long.MAX_VALUE to int gives -1, an id that none of the
			// switch cases define.
			int id = (int) list.get(i).getId();
			// Positions in the view match positions in list one to one, because the view was built
			// from that same list.
			view.setItemChecked(i, adapter.containsItem(id));
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
		builder.setTitleWithIcon(R.string.edit, R.drawable.ic_edit_alt);
		builder.applyDefaults();
		// The listener gets both the row list and the view, so a checked position can be turned
		// back into an option id.
		builder.setCustomViewWithListener(view, new EditDialogListener(this, list, view), true);
		builder.show();
	}

	/**
	 * Header rows are built with their id in the constructor, but option rows get theirs through
	 * setId, widened from the int key.
	 */
	final void addItem(ArrayList<CheckListItem> list, int id) {
		CheckListItem item = new CheckListItem(getTitle(id), getDescription(id), getIconResId(id));
		item.setId((long) id);
		list.add(item);
	}

	/**
	 * Ids 11 and 13, and any id without a case, fall through to an empty title.
	 */
	private String getTitle(int id) {
		switch (id) {
		case 1:
			return activity.getString(R.string.pref_fullscreen);
		case 2:
			return activity.getString(R.string.pref_map_offline_mode_for_online_maps);
		case 3:
			return activity.getString(R.string.pref_map_double_sized);
		case 4:
			return activity.getString(R.string.pref_map_color_mode);
		case 5:
			return DialogUtils.formatTitle(activity.getString(R.string.pref_map_shift_map_center));
		case 6:
			return activity.getString(R.string.pref_map_dynamic_altitude);
		case 7:
			return activity.getString(R.string.pref_map_show_time_rings);
		case 8:
			return activity.getString(R.string.pref_map_show_distance_rings);
		case 9:
			return activity.getString(R.string.pref_map_enable_poi_grouping);
		case 10:
			return DialogUtils.formatTitle(activity.getString(R.string.pref_map_auto_zoom_enable));
		case 12:
			return activity.getString(R.string.pref_gps_sleep_allow);
		case 14:
			return activity.getString(R.string.pref_map_vector_theme);
		case 15:
			return activity.getString(R.string.pref_map_enable_long_click);
		case 16:
			return activity.getString(R.string.pref_highlight);
		case 17:
			return DialogUtils.formatTitle(activity.getString(R.string.screen_on_off));
		case 18:
			return DialogUtils.formatTitle(activity.getString(R.string.shading_maps));
		default:
			return "";
		}
	}

	/**
	 * Same id keys as getTitle, and unknown ids also give an empty string.
	 */
	final String getDescription(int id) {
		switch (id) {
		case 1:
			return activity.getString(R.string.pref_fullscreen_desc);
		case 2:
			return activity.getString(R.string.pref_map_offline_mode_for_online_maps_desc);
		case 3:
			return activity.getString(R.string.pref_map_double_sized_desc);
		case 4:
			return activity.getString(R.string.pref_map_color_mode_desc);
		case 5:
			return activity.getString(R.string.pref_map_shift_map_center_desc);
		case 6:
			return activity.getString(R.string.pref_map_dynamic_altitude_desc);
		case 7:
			return activity.getString(R.string.pref_map_show_time_rings_desc);
		case 8:
			return activity.getString(R.string.pref_map_show_distance_rings_desc);
		case 9:
			return activity.getString(R.string.pref_map_enable_poi_grouping_desc);
		case 10:
			return activity.getString(R.string.pref_map_auto_zoom_enable_desc);
		case 12:
			return activity.getString(R.string.pref_gps_sleep_allow_desc);
		case 14:
			return activity.getString(R.string.pref_map_vector_theme_desc);
		case 15:
			return activity.getString(R.string.pref_map_enable_long_click_desc);
		case 16:
			return activity.getString(R.string.pref_highlight_desc);
		case 17:
			return activity.getString(R.string.screen_on_off_desc);
		case 18:
			return activity.getString(R.string.shading_maps_desc);
		default:
			return "";
		}
	}

	/**
	 * Unknown ids get the var_empty_48 drawable rather than failing. Here the cases for 14 and 12
	 * are out of numeric order, but each id still maps to its own icon.
	 */
	private static int getIconResId(int id) {
		switch (id) {
		case 1:
			return R.drawable.ic_fullscreen_alt;
		case 2:
			return R.drawable.ic_offline_mode_alt;
		case 3:
			return R.drawable.ic_double_sized_alt;
		case 4:
			return R.drawable.ic_night_mode_alt;
		case 5:
			return R.drawable.ic_shift_map_center_alt;
		case 6:
			return R.drawable.ic_dynamic_altitude_alt;
		case 7:
			return R.drawable.ic_time_rings_alt;
		case 8:
			return R.drawable.ic_distance_rings_alt;
		case 9:
			return R.drawable.ic_poi_grouping_alt;
		case 10:
			return R.drawable.ic_auto_zoom_alt;
		case 14:
			return R.drawable.ic_big_switch_vector_map_theme;
		case 12:
			return R.drawable.ic_gps_auto_off_alt;
		case 15:
			return R.drawable.ic_big_address_search;
		case 16:
			return R.drawable.ic_always_screen_on_alt;
		case 17:
			return R.drawable.ic_screen_on_off_alt;
		case 18:
			return R.drawable.ic_map_shading_alt;

		default:
			return R.drawable.var_empty_48;
		}
	}

	private ToggleButton setupToggleButton(int id, ToggleButton b, boolean isChecked,
			CompoundButton.OnCheckedChangeListener ocl) {
		// Both the on and off labels are the same title, so the text never changes with the state.
		// The title is parsed as HTML so that markup from formatTitle is rendered.
		b.setTextOn(Html.fromHtml(getTitle(id)));
		b.setTextOff(Html.fromHtml(getTitle(id)));
		// The icon goes in the top slot, above the label, scaled to 40 dp.
		b.setCompoundDrawables(null, DrawableUtils.getScaledDrawable(getIconResId(id), (int) DisplayUtils.dpToPixel(40)), null, null);
		// The checked state is set before the listener is attached, so showing the stored value
		// does not fire the listener and write the setting back.
		b.setChecked(isChecked);
		b.setOnCheckedChangeListener(ocl);
		b.invalidate();
		return b;
	}

	/**
	 * Item adapter for this list view
	 */
	final class ItemAdapter extends ItemListAdapter {
		
		/**
		 * Default constructor
		 */
		public ItemAdapter() {
			// The row height comes from the title_height_double dimension resource.
			super(QuickSwitchDialog.this.activity,
					(int) QuickSwitchDialog.this.activity.getResources().getDimension(R.dimen.title_height_double));
		}
		
		@Override
		public final ArrayList<ListItem> loadItems() {
			// The stored value is a list of option ids kept as strings, in display order.
			ArrayList<String> list = AppSettings2.getStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS");
			// Defaults apply only when the key has never been saved. If the user has saved an
			// empty list, the key exists, so the grid stays empty instead of being refilled.
			if (list.size() == 0 && !AppSettings2.contains("KEY_S_QUICK_SWITCH_LIST_ITEMS")) {
				// add default values
				list.add("1");
				list.add("2");
				list.add("3");
				list.add("6");
				list.add("9");
				list.add("14");
			}
			// init items
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			// add items to array list for list view
			for (int i = 0; i < list.size(); i++) {
				// Each string becomes an int id. For example, "14" becomes 14 and gets the vector
				// theme title.
				int id = (int) StreamUtils.parseLong(list.get(i));
				items.add(new ListItem(id, QuickSwitchDialog.this.getTitle(id)));
			}
			return items;
		}

		@Override
		public final void saveItems(ArrayList items) {
			// Ids are written back as strings, in the order the adapter holds them, under the same
			// key loadItems reads.
			ArrayList<String> list = new ArrayList<String>();
			for (ListItem item : (ArrayList<ListItem>) items) {
				list.add(String.valueOf(item.id));
			}
			AppSettings2.setStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS", list);
		}

		@Override
		public final void showItemMenu(final View view, final ListItem item) {
			final t menu = new t(
					activity, view, true);
			// add menu items
			menu.a(0, 0, activity.getString(R.string.info), R.drawable.ic_info);
			// Two entries are added with ids 0 and 1, for info and remove; the listener is given
			// the adapter and the item whose menu was opened.
			menu.a(1, 0, activity.getString(R.string.remove), R.drawable.ic_delete);
			// attach listener
			menu.a(new ItemMenuListener(this, item));
			// show menu
			menu.b();
		}
		
		@Override
		public final View createItemView(ListItem item) {
			// Stays null for any id without a case, such as 11 or 13, so callers get null for
			// those ids.
			View b = null;
			int id = (int) item.id;
			// Every case except 14 builds a toggle whose state comes from the current setting and
			// whose listener takes this fragment.
			switch (id) {
			case 1:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.fullscreen,
						new FullscreenListener(QuickSwitchDialog.this));
				break;
			case 2:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapOfflineModeForOnline,
						new OfflineModeListener(QuickSwitchDialog.this));
				break;
			case 3:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapDoubleSized,
						new DoubleSizedListener(QuickSwitchDialog.this));
				break;
			case 4:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						MapColorModeSetting.isEnabled(),
						new ColorModeListener(QuickSwitchDialog.this));
				break;
			case 5:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapShiftMapCenter,
						new ShiftMapCenterListener(QuickSwitchDialog.this));
				break;
			case 6:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapDynamicAltitude,
						new DynamicAltitudeListener(QuickSwitchDialog.this));
				break;
			case 7:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapShowTimeRings,
						new TimeRingsListener(QuickSwitchDialog.this));
				break;
			case 8:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapShowDistanceRings,
						new DistanceRingsListener(QuickSwitchDialog.this));
				break;
			case 9:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapPoiGrouping,
						new PoiGroupingListener(QuickSwitchDialog.this));
				break;
			case 10:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapAutoZoom,
						new AutoZoomListener(QuickSwitchDialog.this));
				break;
			case 12:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.gpsSleepAllow,
						new GpsSleepListener(QuickSwitchDialog.this));
				break;
			case 14:
				// Vector theme is the only entry that is a plain button rather than a toggle: it
				// has no on/off state, only a click action.
				b = ItemListAdapter.createButton(activity, getTitle(id), DrawableUtils.getScaledDrawable(getIconResId(
						id), (int) DisplayUtils.dpToPixel(40)));
				b.setOnClickListener(new VectorThemeListener(QuickSwitchDialog.this));
				break;
			case 15:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						AppSettings.mapLongClick,
						new LongClickListener(QuickSwitchDialog.this));
				break;
			case 16:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						HighlightSetting.isEnabled(), 
						new HighlightListener(QuickSwitchDialog.this));
				break;
			case 17:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						SensorSettings.isScreenOnOffEnabled(), 
						new ScreenOnOffListener(QuickSwitchDialog.this));
				break;
			case 18:
				b = setupToggleButton(id, ItemListAdapter.createToggleButton(activity),
						MapShadingSetting.isEnabled(), 
						new MapShadingListener(QuickSwitchDialog.this));
				break;
			}
			return b;
		}

	}

}
