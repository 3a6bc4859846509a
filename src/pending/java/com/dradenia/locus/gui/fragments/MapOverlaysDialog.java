/*
 * Lets the user inspect and change the map overlay. It shows the current overlay and the base map
 * with icon and name, a blend-mode spinner, an opacity seek bar, and set and remove buttons whose
 * handlers receive this fragment. Initial values come from MapLayerSettings and the map manager in
 * AppContext. A map picked in another activity comes back through the static handleActivityResult,
 * which installs it as the overlay, notifies map listeners and refreshes the open dialog, found by
 * its tag. updateViews keeps the controls in step with whether an overlay exists.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.gui.activities.maps.MapVectorChooser;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog.CustomDialogBuilder;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.maps.MapLayerSettings;
import weltatra.android.locus.core.maps.MapUtils;
import weltatra.android.locus.core.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.locus.core.maps.filemaps.FileMapUtils;
import weltatra.android.locus.core.maps.filemaps.VectorMapReader;
import weltatra.android.locus.core.maps.layers.FallbackVectorMapLayer;
import weltatra.android.locus.core.maps.layers.MapLayer;
import weltatra.android.locus.core.maps.layers.OnlineMapLayer;
import weltatra.android.locus.core.maps.layers.PersonalMapLayer;
import weltatra.android.locus.core.maps.layers.PrimaryVectorMapLayer;
import weltatra.android.locus.core.maps.layers.VectorMapLayer;
import weltatra.android.locus.core.maps.online.OnlineMap;
import weltatra.android.locus.core.maps.online.OnlineMapManager;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * GUI interface used for operations with overlay layer.
 *
 */
public class MapOverlaysDialog extends DialogFragmentEx {

	/**
	 * The same tag is used to show the fragment and to find it again in handleActivityResult.
	 */
	private static final String fragmentTag = MapOverlaysDialog
			.class.getSimpleName();

	/**
	 * Show dialog fragment.
	 */
	public static void show2(CustomActivity parent) {
		// prepare parameters
		MapOverlaysDialog fragment = new MapOverlaysDialog();
		// show dialog fragment
		fragment.show(parent.getSupportFragmentManager(), fragmentTag);
	}

	// parent activity
	CustomActivity activity;

	// GUI references
	private View overlayView;
	private TextView overlayNameView;
	private Button setButton;
	Spinner blendModeSpinner;
	SeekBar opacitySeekBar;
	private Button removeButton;
	private TextView baseMapView;
	private TextView baseMapExtraView;

	
	@Override
	public void onAttach(Activity activity) {
		// The host is cast to CustomActivity, so attaching to any other activity throws
		// ClassCastException; createDialog and updateViews depend on this field.
		super.onAttach(activity);
		// bind parent activity
		this.activity = (CustomActivity) activity;
	}

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		// generate builder for dialog
		CustomDialogBuilder builder = new CustomDialogBuilder(activity, true);
		builder.setTitleWithIcon(getString(R.string.map_overlays), R.drawable.ic_map_overlay_alt);
		builder.setCancelButton();

		// get blend mode and opacity settings of overlay
		MapLayerSettings.LayerSettings mop = MapLayerSettings.getSettings(100);

		// initialize map settings view
		overlayView = View.inflate(activity, R.layout.map_overlays, null);
		// Views are kept in fields because updateViews, which handleActivityResult can also
		// trigger later, refreshes them.
		overlayNameView = (TextView) overlayView.findViewById(R.id.text_view_overlay);
		setButton = (Button) overlayView.findViewById(R.id.button_set);
		blendModeSpinner = (Spinner) overlayView.findViewById(R.id.spinner_blend_mode);
		opacitySeekBar = (SeekBar) overlayView.findViewById(R.id.seek_bar_opacity);
		removeButton = (Button) overlayView.findViewById(R.id.button_remove);
		baseMapView = (TextView) overlayView.findViewById(R.id.text_view_base_map);
		baseMapExtraView = (TextView) overlayView.findViewById(R.id.text_view_base_map_extra);

		// set overlay
		setButton.setOnClickListener(new SetClickListener(this));

		// create blend-mode adapter
		List<ListItem> blendModes = new ArrayList<ListItem>();
		// Position 0 is the Disabled entry with id -1, and each PorterDuff.Mode follows at
		// position ordinal + 1 with the mode attached as data. Example: the mode with ordinal 3
		// sits at position 4.
		blendModes.add(new ListItem(-1L, DialogUtils.formatColored(activity.getString(R.string.disabled), false)));
		for (PorterDuff.Mode mode : PorterDuff.Mode.values()) {
			blendModes.add(new ListItem(mode.ordinal(), mode.name()).setData(mode));
		}
		ExtendedListAdapter blendModeAdapter = new ExtendedListAdapter(activity, blendModes, blendModeSpinner);

		// set blend mode
		blendModeSpinner.setAdapter(blendModeAdapter);
		// Stored mode maps to a spinner position with the same offset: null gives 0, the Disabled
		// entry, and otherwise the position is ordinal + 1.
		int modePos = 0;
		if (mop.getBlendMode() == null) {
			modePos = 0;
		} else {
			modePos = mop.getBlendMode().ordinal() + 1;
		}
		blendModeSpinner.setSelection(modePos);
		// The handler receives blendModes, the list whose positions were laid out above.
		blendModeSpinner.setOnItemSelectedListener(new BlendModeSelectedListener(this, blendModes));

		// opacity
		DialogUtils.setupSeekBar(opacitySeekBar, mop.opacity, 100,
				new OpacityChangeListener(this, blendModes));

		removeButton.setOnClickListener(new RemoveClickListener(this));

		// update views
		updateViews();

		// updateViews has already run here, so the first display reflects the current overlay
		// state.
		builder.setCustomView(overlayView, true);
		return builder.create();
	}
	
	/**
	 * Handle result from activity.
	 * @param parent parent activity
	 */
	public static void handleActivityResult(CustomActivity parent, int resultCode, Intent data) {
		// response is ok
		if (data != null && resultCode == Activity.RESULT_OK) {
			// Three extras are checked in order (online, personal, vector), and the first one
			// present wins. A result with none of them leaves the overlay unchanged but still
			// refreshes the dialog below.
			if (data.hasExtra("EXTRA_MAP_ONLINE")) {
				// we have online map selected
				OnlineMap map = OnlineMapManager.getInstance().getMap(
						data.getIntExtra("EXTRA_MAP_ONLINE", 450));
				// The map found for the extra's id is wrapped in an online layer and becomes the
				// overlay, and then listeners are notified.
				OnlineMapLayer mapType = new OnlineMapLayer(map, 8);
				AppContext.getMapManager().setOverlay(mapType);
				// notify listeners
				MapUtils.notifyMapChanged();
			} else if (data.hasExtra("EXTRA_MAP_PERSONAL")) {
				// we have map-file selected
				String personalMap = data.getStringExtra(
						"EXTRA_MAP_PERSONAL");
	
				// save map
				PersonalMapLayer map = new PersonalMapLayer();
				File file = new File(personalMap);
				// Only a personal map that loads is installed; otherwise an emphasized notice is
				// shown and the overlay stays as it was.
				boolean loaded = map.load(FileMapUtils.createMapType(file), true, true);
				if (loaded) {
					// notify listeners
					AppContext.getMapManager().setOverlay(map);
					MapUtils.notifyMapChanged();
				} else {
					// show warning about unsupported map type
					UtilsNotify.showEmphasized();
				}
			} else if (data.hasExtra("EXTRA_MAP_VECTOR")) {
				// we have vector map selected
				String vectorMap = data.getStringExtra(
						"EXTRA_MAP_VECTOR");
	
				// set map
				VectorMapLayer map;
				VectorMapReader vmr = new VectorMapReader(
						new File(vectorMap));
				// The reader type picks the layer class: type 100 yields PrimaryVectorMapLayer and
				// any other type yields FallbackVectorMapLayer, and both get the same reader.
				if (vmr.getType() == 100) {
					map = new PrimaryVectorMapLayer(8);
				} else {
					map = new FallbackVectorMapLayer(8);
				}
				map.setReader(vmr);
	
				// notify listeners
				AppContext.getMapManager().setOverlay(map);
				MapUtils.notifyMapChanged();
			}
	
			// update GUI
			MapOverlaysDialog fragment = (MapOverlaysDialog) parent.getSupportFragmentManager().
					findFragmentByTag(fragmentTag);
			// The fragment is null when the dialog is not showing, in which case only the map
			// state changes.
			if (fragment != null) {
				fragment.updateViews();
			}
		}
	}

	/**
	 * Update views depending on current overlay settings.
	 */
	final void updateViews() {
		// The old icon is cleared first because the no-overlay branch below sets only text.
		overlayNameView.setCompoundDrawables(null, null, null, null);
		MapLayer md = AppContext.getMapManager().getOverlay();
		if (md != null) {
			// show image and name
			showMapInfo(overlayNameView, md);
		} else {
			overlayNameView.setText(activity.getString(R.string.no_selected_map));
		}

		// show information about base map
		showMapInfo(baseMapView, AppContext.getMapManager().getBaseMap());

		// show information if overlaying base maps is allowed
		StringBuilder sb = new StringBuilder();
		sb.append(activity.getString(R.string.allow_overlay)).append(": ");
		// Whether overlaying base maps is allowed is shown as a coloured yes or no through
		// DialogUtils.formatColored.
		boolean isEnabled = AppContext.getMapManager().isOverlayAllowed();
		sb.append(DialogUtils.formatColored(activity.getString((isEnabled) ? R.string.yes : R.string.no), isEnabled));
		baseMapExtraView.setText(Html.fromHtml(sb.toString()));

		// enable buttons
		overlayNameView.setEnabled(true);
		setButton.setEnabled(true);
		removeButton.setEnabled(true);

		// All three buttons are first enabled. Then the spinner, seek bar and remove button are
		// switched off when no overlay is set, which leaves only the name view and set button
		// active.
		boolean moEnabled = (AppContext.getMapManager().getOverlay() != null);
		blendModeSpinner.setEnabled(moEnabled);
		opacitySeekBar.setEnabled(moEnabled);
		removeButton.setEnabled(moEnabled);
	}

	/**
	 * Show map information in given view.
	 * @param tw relevant info view
	 * @param md map data
	 */
	private void showMapInfo(TextView tw, MapLayer md) {
		StringBuffer text = new StringBuffer();
		Drawable icon;
		
		// fill info according to map type
		if (MapUtils.isOnlineMap(md)) {
			// online map
			OnlineMap map = OnlineMapManager.getInstance().getCurrentMap();
			Bitmap bitmap = OnlineMapManager.getProviderIcon(map.getProvider());
			icon = new BitmapDrawable(activity.getResources(), bitmap);
			text.append("<b>Online</b><br />");
			text.append(map.getProvider()).append("-").append(map.getName());
			
		} else if (MapUtils.isPersonalMap(md)) {
			// personal map
			PersonalMapLayer mf = (PersonalMapLayer) md;
			FileMapTypeAbstract mt = mf.getMapType();
			Bitmap bitmap = FileMapUtils.getMapIcon(new File(mt.source));
			icon = new BitmapDrawable(activity.getResources(), bitmap);
			String name = mt.getName();
			if (name.contains("/") && name.lastIndexOf("/") < name.length() + 1) {
				name = name.substring(name.lastIndexOf("/") + 1);
			}
			name = name.replace(".sqlitedb", "");
			text.append("<b>Offline</b><br />");
			// The shown name is the final path segment of the map type name, taken with
			// File.getName.
			text.append((new File(mt.getName())).getName());
			
		} else if (MapUtils.isVectorMap(md)) {
			// vector map
			VectorMapLayer vm = (VectorMapLayer) md;
			// A new VectorMapReader is opened on the layer's file path only to obtain the icon.
			VectorMapReader vmr = new VectorMapReader(new File(vm.getFilePath()));
			Bitmap bitmap = MapVectorChooser.getVectorMapIcon(vmr);
			icon = new BitmapDrawable(activity.getResources(), bitmap);
			text.append("<b>Vector</b><br />");
			text.append(vm.getName());
			
		} else {
			// online map layer
			OnlineMapLayer md2 = (OnlineMapLayer) md;
			OnlineMap mt = md2.getMap();

			Bitmap bitmap = OnlineMapManager.getProviderIcon(mt.getProvider());
			icon = new BitmapDrawable(activity.getResources(), bitmap);
			// set size for drawable
			icon.setBounds(0, 0, (int) DisplayUtils.dpToPx(32f), (int) DisplayUtils.dpToPx(32f));

			text.append("<b>Online</b><br />");
			// The provider prefix is added only when DisplayUtils.getScreenSize returns 3.
			if (DisplayUtils.getScreenSize() == 3) {
				text.append(mt.getProvider());
				text.append("-");
			}
			text.append(mt.getName());
		}

		// set icon and appearance
		icon.setBounds(0, 0, (int) DisplayUtils.dpToPx(32f), (int) DisplayUtils.dpToPx(32f));
		tw.setCompoundDrawables(icon, null, null, null);
		tw.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(8f));
		tw.setTextAppearance(activity, R.style.TextStyle14); 
		tw.setText(Html.fromHtml(text.toString()));
	}

	/**
	 * The ends of the range get their own labels, and every other value gets a percentage.
	 * Example: 0 gives the transparent string, 100 the opaque string, and 45 gives the opacity
	 * label followed by ": 45 %".
	 */
	public static String getOpacityText(int percent) {
		String text;
		if (percent == 0) {
			text = ResourceUtils.getString(R.string.transparent);
		} else if (percent == 100) {
			text = ResourceUtils.getString(R.string.opaque);
		} else {
			text = ResourceUtils.getString(R.string.opacity) + ": " + percent + " %";
		}
		return text;
	}
}
