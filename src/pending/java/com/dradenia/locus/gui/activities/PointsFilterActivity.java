/*
 * Lets the user edit a points filter for one folder on one or two pager tabs, then returns through
 * the activity result whether the filter changed and whether the map should be shown. start()
 * hands the item list over through a static field, while the folder id and the geocaching flag
 * travel in the intent. onCreate builds an original and a working PointsFilter, groups the items
 * by icon, and sets up the pager, the invert checkbox and three action buttons. The tab fragments
 * write every control change straight into the activity's shared workingFilter, and each button
 * ends in finishFilter, whose result callers read with wasChanged and shouldShowOnMap.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.ActionDialog;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.RangeSeekBar;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;

import androidx.collection.MutableLongList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeocacheTypes;
import weltatra.android.locus.core.geoData.PointsFilter;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.geoData.database.GeocacheInfo;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.utils.DisplayUtils;

public class PointsFilterActivity extends CustomActivity  {
	
	private final static String TAG = PointsFilterActivity.class.getSimpleName() ;
	
	private AFragmentPagerAdapter pagerAdapter;
	/**
	 * When true, the pager gets a second, geocaching tab. It comes from the intent on a fresh
	 * start and from the saved bundle on a restore.
	 */
	private boolean filterGcData;
	/**
	 * Set by the button listener just before finishFilter reads them, and reset to false in
	 * onCreate.
	 */
	boolean showOnMap, clearFilter;
	/**
	 * originalFilter is only the baseline for isChangedFrom in finishFilter. workingFilter is the
	 * single object every control in every tab writes into.
	 */
	PointsFilter originalFilter, workingFilter ;
	/**
	 * Maps a group key string to an IconGroup. It is filled by hasLoadedFragments and read by
	 * BasicFragment when it builds its icon checkboxes.
	 */
	Hashtable iconGroups;
	/**
	 * Static because the list does not travel in the intent. It must be non-null when onCreate
	 * runs, its elements are cast to ListItem, and finishFilter clears it.
	 */
	static ArrayList allData;
	
	/**
	 * The result comes back to the fragment's onActivityResult with request code 12300. allData is
	 * replaced on every call, so the list from the latest start() wins.
	 */
	public static void start(Fragment f, long folderId, boolean filterGcData, ArrayList a) {
		allData = a;
		Intent i = new Intent(f.getActivity(), PointsFilterActivity.class);
		i.putExtra("folderId", folderId);
		i.putExtra("filterGcData", filterGcData);
		f.startActivityForResult(i, 12300);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (allData == null) {
			// the list set by start() is gone, for example after the process was restarted
			finish();
			return;
		}
		setContentView(R.layout.points_filter_activity);
		// Falls back to -1 when the intent carries no folder id.
		final long folderId = getIntent().getLongExtra("folderId", -1);
		
		// On a restore, both filters are rebuilt from the strings written in onSaveInstanceState,
		// so edits survive recreation. The geocaching flag is then read from the bundle rather
		// than the intent.
		if (savedInstanceState == null) {
			originalFilter = new PointsFilter(folderId);
			workingFilter = new PointsFilter(folderId);
			filterGcData = getIntent().getBooleanExtra("filterGcData", false);
		} else {
			originalFilter = new PointsFilter(folderId, savedInstanceState.getString("filOrig"));
			workingFilter = new PointsFilter(folderId, savedInstanceState.getString("filWork"));
			filterGcData = savedInstanceState.getBoolean("filterGcData");
		}
		
		ActionBarHelper.setTitle(this, getString(R.string.filter) + " (" + 
				GeoDataDatabase.getInstance().getFolderName(folderId) + ")");

		// Must run before the pager adapter is created, because BasicFragment reads iconGroups
		// when it builds its view.
		hasLoadedFragments();
		pagerAdapter = new FilterPagerAdapter();
		ActionBarHelper.setPagerAdapter(this, pagerAdapter, null);
		
		showOnMap = false;
		clearFilter = false;
		// Reuses the checkbox from a settings dialog layout as the invert toggle in the quick
		// panel. Its starting state comes from workingFilter.inverted, so a restored filter keeps
		// its inversion.
		View panel = View.inflate(this, R.layout.layout_dialog_dont_ask_settings, null);
		CheckBox cb = (CheckBox)panel.findViewById(R.id.checkbox_dont_ask);
		cb.setText(R.string.invert_filter);
		cb.setTypeface(Typeface.DEFAULT_BOLD);
		cb.setChecked(workingFilter.inverted);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				workingFilter.inverted = isChecked;
			}
		});
		CustomDialog.setQuickPanel(this, panel);
		
		// one listener shared by all three buttons
		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any other button value sets neither flag, so finishFilter then only reports
				// whether the filter changed.
				if (which == DialogInterface.BUTTON_NEUTRAL) {
					showOnMap = true;
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					clearFilter = true;
				}
				finishFilter();
			}
		};
		new ActionDialog(this).setButtons(
				getString(R.string.filter), buttonListener,
				getString(R.string.show_on_map), buttonListener,
				getString(R.string.clear_filter), buttonListener);
	}
	
	/**
	 * The keys filOrig, filWork and filterGcData must match the ones onCreate reads back. The item
	 * list lives only in the static allData.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filOrig", originalFilter.serialize());
		outState.putString("filWork", workingFilter.serialize());
		outState.putBoolean("filterGcData", filterGcData);
	}
	
	/**
	 * One instance per group key. icon comes from the first item seen with that key, matchCount
	 * counts visible points and totalCount counts all items; BasicFragment shows them as
	 * "match/total".
	 */
	private final class IconGroup {
		Bitmap icon;
		int matchCount;
		int totalCount;
	}
	
	/**
	 * Groups allData by key: a String addData01 is used as the key as it is, and a GeocacheInfo is
	 * keyed by its type number as a string. Any other item is logged and counted in no group. For
	 * example, items with addData01 "a", "a" and a GeocacheInfo of type 2 give the key "a" with
	 * total 2 and the key "2" with total 1.
	 */
	private void hasLoadedFragments() {
		iconGroups = new Hashtable();
		GeoDataDatabase db = GeoDataDatabase.getInstance();
		int n = allData.size();
		for (int i = 0; i < n; i++) {
			ListItem l = (ListItem) allData.get(i);
			String key = null;
			if (l.addData01 instanceof String)
				key = (String) l.addData01;
			else if (l.addData01 instanceof GeocacheInfo)
				key = String.valueOf(((GeocacheInfo)l.addData01).type);
			else {
				Logger.logW(TAG, "DataInfo without addData01!!!");
				continue;
			}

			// Only the first item of a key decides the group's icon; later items only add to the
			// counts.
			IconGroup icon = (IconGroup)iconGroups.get(key);
			if (icon == null) {
				icon = new IconGroup();
				if (l.addData01 instanceof GeocacheInfo) {
					icon.icon = BitmapCache.getBitmap(GeocacheTypes.getIconId(((GeocacheInfo)l.addData01).type));
				} else {
					icon.icon = l.getIcon();
				}
				iconGroups.put(key, icon);
				
			}
			// The database's visibility check feeds the match count, so 3 visible points out of 5
			// show as "3/5".
			if (db.isPointVisible(l.getId()))
				icon.matchCount++;
			icon.totalCount++;
		}
	}

	/**
	 * Returns true if the filter was changed
	 * @param intent onActivityResult()'s intent
	 * @return true if the filter was changed
	 */
	public static boolean wasChanged(Intent intent) {
		return intent.getBooleanExtra("changed", false);
	}
	
	/**
	 * Returns true if points should be shown on the map
	 * @param intent onActivityResult()'s intent
	 * @return true if points should be shown on the map
	 */
	public static boolean shouldShowOnMap(Intent intent) {
		return intent.getBooleanExtra("showOnMap", false);
	}
	
	/**
	 * Does nothing unless the list and both filters are still set. A clear request resets the
	 * working filter before the comparison, so "changed" reflects the cleared state. Nulling the
	 * static allData means a later onCreate without a new start() finishes at once.
	 */
	private void finishFilter() {
		Logger.logD(TAG, "finishFilter(), allData:" + (allData == null ? "null" : String.valueOf(allData.size())) +
				", filOrig:" + originalFilter + ", filWork:" + workingFilter +
				", clearFilter:" + clearFilter);
		if (allData != null && originalFilter != null && workingFilter != null) {
			if (clearFilter) {
				workingFilter.reset();
			}
			Intent intent = new Intent();
			intent.putExtra("changed", originalFilter.isChangedFrom(workingFilter));
			intent.putExtra("showOnMap", showOnMap);
			if (allData != null) {
				allData = null;
			}
			if (originalFilter != null) {
				originalFilter = null;
			}
			if (workingFilter != null) {
				workingFilter = null;
			}
			if (iconGroups != null) {
				iconGroups = null;
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * The text is parsed as HTML. The listener is attached after setChecked, so the initial value
	 * does not fire it.
	 */
	public static void addCheckBox(CustomActivity ma, LinearLayout l, String text, 
			boolean v, CompoundButton.OnCheckedChangeListener occl) {
		CheckBox cb = (CheckBox)View.inflate(ma, R.layout.view_simple_checkbox, null);
		cb.setText(Html.fromHtml(text));
		cb.setChecked(v);
		cb.setOnCheckedChangeListener(occl);
		l.addView(cb);
	}
	
	/**
	 * Wraps each tab's content in a ScrollView holding a vertical LinearLayout, and leaves filling
	 * it to subclasses.
	 */
	private static abstract class BaseFilterFragment extends Fragment {
		PointsFilterActivity activity;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Takes the host from getActivity() rather than from the parameter. The cast means
			// these fragments may only be hosted by PointsFilterActivity.
			this.activity = (PointsFilterActivity)getActivity();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, 
				Bundle savedInstanceState) {
			ScrollView ss = new ScrollView(activity);
			LinearLayout l = DialogUtils.createLinearLayout(activity);
			l.setOrientation(LinearLayout.VERTICAL);
			ss.addView(l);
			fillContent(l, inflater);
			return ss;
		}
		
		protected abstract void fillContent(LinearLayout l, LayoutInflater inflater);
	}
	
	public static class GeocachingFragment extends BaseFilterFragment {

		public GeocachingFragment() {
			super();
		}
		
		@Override
		protected final void fillContent(LinearLayout l, LayoutInflater inflater) {
			// Builds tick labels for the value keys 1.0 to 5.0 in steps of 0.5. Even i gets a
			// formatted number and odd i gets an empty label, so i=2 labels 2.0 while i=3 (2.5)
			// stays blank.
			Hashtable h = new Hashtable();
			for (int i = 0; i <= 8; i++) {
				float f = 1f + (.5f * i);
				if ((i % 2) == 0)
					h.put(f, FormatUtils.formatNumber(f, 1, 1));
				else
					h.put(f, "");
			}
			// Difficulty and terrain share the label table and the 1 to 5 range in 0.5 steps. The
			// selected values are set from the working filter before the listener is attached.
			RangeSeekBar diff = new RangeSeekBar(1f, 5f, .5f, h, activity);
			diff.setSelectedMinValue(activity.workingFilter.difficultyMin);
			diff.setSelectedMaxValue(activity.workingFilter.difficultyMax);
			diff.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
				@Override
				public void onValuesChanged(Number minValue, Number maxValue) {
					activity.workingFilter.difficultyMin = minValue.floatValue();
					activity.workingFilter.difficultyMax = maxValue.floatValue();
				}
			});
			RangeSeekBar terr = new RangeSeekBar(1f, 5f, .5f, h, activity);
			terr.setSelectedMinValue(activity.workingFilter.terrainMin);
			terr.setSelectedMaxValue(activity.workingFilter.terrainMax);
			terr.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
				@Override
				public void onValuesChanged(Number minValue, Number maxValue) {
					activity.workingFilter.terrainMin = minValue.floatValue();
					activity.workingFilter.terrainMax = maxValue.floatValue();
				}
			});
			
			addSeekBarRow(l, activity, R.string.difficulty, diff);
			addSeekBarRow(l, activity, R.string.terrain, terr);
			
			l.addView(new ListHeader(activity, R.string.settings));

			// Each row's status field stores the index of its checked radio button, which is the
			// same value setCheckedIndex receives when the row is built.
			TableLayout tl = (TableLayout) inflater.inflate(R.layout.points_filter_gc_param_table, null);
			l.addView(tl, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			addRadioRow(tl, inflater, R.string.cache_found, activity.workingFilter.foundStatus, new SelectionListener() {
				@Override
				public void onSelected(int status) {
					activity.workingFilter.foundStatus = status;
				}
			});
			addRadioRow(tl, inflater, R.string.geocache_disabled, activity.workingFilter.disabledStatus, new SelectionListener() {
				@Override
				public void onSelected(int status) {
					activity.workingFilter.disabledStatus = status;
				}
			});
			addRadioRow(tl, inflater, R.string.geocache_archived, activity.workingFilter.archivedStatus, new SelectionListener() {
				@Override
				public void onSelected(int status) {
					activity.workingFilter.archivedStatus = status;
				}
			});
			addRadioRow(tl, inflater, R.string.geocache_own_cache, activity.workingFilter.ownStatus, new SelectionListener() {
				@Override
				public void onSelected(int status) {
					activity.workingFilter.ownStatus = status;
				}
			});
			addRadioRow(tl, inflater, R.string.computed, activity.workingFilter.computedStatus, new SelectionListener() {
				@Override
				public void onSelected(int status) {
					activity.workingFilter.computedStatus = status;
				}
			});
		}

		private static void addSeekBarRow(LinearLayout l, CustomActivity ma, int resTitleId, RangeSeekBar seekBar) {
			l.addView(new ListHeader(ma, resTitleId));
			l.addView(seekBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		/**
		 * Binds three row radio buttons into one RadioGroupHelper so only one of them is checked.
		 * It starts from the stored status and reports later changes as an index through the
		 * SelectionListener.
		 */
		private void addRadioRow(TableLayout ll, LayoutInflater inflater, int resTitleId, 
				int checkedId, SelectionListener l) {
			TableRow tr = (TableRow) inflater.inflate(R.layout.points_filter_gc_param_row, null);
			ll.addView(tr);
			((TextView)tr.findViewById(R.id.text_view_title)).setText(resTitleId);
			RadioButton mRadio1 = (RadioButton)tr.findViewById(R.id.radio_button_item_1);
			RadioButton mRadio2 = (RadioButton)tr.findViewById(R.id.radio_button_item_2);
			RadioButton mRadio3 = (RadioButton)tr.findViewById(R.id.radio_button_item_3);
			
			RadioGroupHelper rgh = new RadioGroupHelper();
			rgh.addButton(mRadio1);
			rgh.addButton(mRadio2);
			rgh.addButton(mRadio3);
			rgh.setCheckedIndex(checkedId);
			rgh.setOnCheckedChangeListener(new RadioGroupHelper.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(int checkedId) {
					l.onSelected(checkedId);
				}
			});
		}
		
		interface SelectionListener {
			void onSelected(int status);
		}

	}
	
	public static class BasicFragment extends BaseFilterFragment {
		/**
		 * The icon bounds below are shifted left by this 6 dp padding.
		 */
		private int iconPadding = (int) DisplayUtils.dpToPx(6);
		
		public BasicFragment() {
			super();
		}
		
		@Override
		protected final void fillContent(LinearLayout l, LayoutInflater inflater) {
			l.addView(new ListHeader(activity, R.string.name));
			EditText tv = new EditText(activity);
			DialogUtils.setupEditText(tv, InputType.TYPE_CLASS_TEXT, 
					activity.workingFilter.name, getString(R.string.filter_by_name), 3);
			tv.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, 
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					activity.workingFilter.name = s.toString();
				}
			});
			// On release of the back key, the text is stored and focus is cleared, and the release
			// is consumed. The back key press itself and all other keys return false.
			tv.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_BACK) {
			        	if (event.getAction() == KeyEvent.ACTION_UP) {
			        		activity.workingFilter.name = ((EditText) v).getEditableText().toString();
			        		v.clearFocus();
			        		// consume it all
			        		return true;
			        	}
			        }
					return false;
				}
				
			});
			l.addView(tv);

			// The icon section appears only when there are at least two groups.
			if (activity.iconGroups.size() > 1) {
				l.addView(new ListHeader(activity, R.string.icon));
				Enumeration e = activity.iconGroups.keys();
				boolean even = true;
				LinearLayout ll = null;
				// Two checkboxes share each row: even flips per key, and a new row starts every
				// other key, so five keys give three rows with the last holding one checkbox.
				// Hashtable enumeration order is unspecified, so the icon order is not fixed.
				while (e.hasMoreElements()) {
					String id = (String)e.nextElement();
					IconGroup ig = (IconGroup)activity.iconGroups.get(id);
					if (even) {
						ll = new LinearLayout(activity);
						l.addView(ll, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					}
					even = !even;
					
					String cbText = ig.matchCount + "/" + ig.totalCount;
					Drawable id_ = new BitmapDrawable(activity.getResources(), ig.icon);
					CheckBox cb = (CheckBox)View.inflate(activity, R.layout.view_simple_checkbox, null);
					cb.setText(cbText);
					// The drawable is 32 dp square with its left edge at -6 dp, so it sits 6 dp
					// further left than a bounds origin of zero.
					id_.setBounds(-iconPadding, 0, (int)(DisplayUtils.dpToPx(32) - iconPadding), (int)DisplayUtils.dpToPx(32));
					cb.setCompoundDrawables(id_ , null, null, null);
					// A checkbox is checked when its key is in the filter's icon list. The
					// listener adds the key only if it is absent and removes it only if present,
					// so the list holds no duplicates.
					cb.setChecked(activity.workingFilter.icons.contains(id));
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								if (!activity.workingFilter.icons.contains(id))
									activity.workingFilter.icons.add(id);
							} else {
								if (activity.workingFilter.icons.contains(id))
									activity.workingFilter.icons.remove(id);
							}
						}
					});
					ll.addView(cb, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			
			l.addView(new ListHeader(activity, R.string.distance), 
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The max-distance checkbox and the number field split the row equally through weight
			// 1 each, with 8 dp of bottom padding.
			LinearLayout ll = new LinearLayout(activity);
			ll.setPadding(0, 0, 0, (int) DisplayUtils.dpToPx(8));
			l.addView(ll, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			CheckBox cb = (CheckBox)inflater.inflate(R.layout.view_simple_checkbox, null);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT);
			llp.weight = 1;
			llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			ll.addView(cb, llp);
			final EditText max = new EditText(activity);
			llp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT);
			llp.weight = 1;
			llp.setMargins(0, 0, 0, 0);
			ll.addView(max, llp);
			cb.setText(R.string.max_distance);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					activity.workingFilter.maxDistanceEnabled = isChecked;
					max.setEnabled(isChecked);
				}
			});
			
			max.setMinimumWidth((int) DisplayUtils.dpToPx(100));
			max.setInputType(InputType.TYPE_CLASS_NUMBER);
			FormatUtils.setEditTextValue(activity, max, 0, activity.workingFilter.maxDistance, 0);
			max.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, 
						int before,	int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit parses the field back into an int and overwrites maxDistance.
					activity.workingFilter.maxDistance = (int) FormatUtils.getEditTextValue(activity, max, 0);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, 
						int count, int after) {
				}
			});
			// The checkbox listener is already attached here, but it fires only if the state
			// actually changes. The explicit setEnabled keeps the field in step even when the
			// stored flag leaves the checkbox unchanged.
			cb.setChecked(activity.workingFilter.maxDistanceEnabled);
			max.setEnabled(activity.workingFilter.maxDistanceEnabled);
		}
	}

	/**
	 * Page id 0 (the basic tab) is always present, and id 1 (the geocaching tab) is added only
	 * when filterGcData is set. createFragment and getPageTitle map these same ids and return null
	 * for any other id.
	 */
	final class FilterPagerAdapter extends AFragmentPagerAdapter {
	
		public FilterPagerAdapter() {
			super(PointsFilterActivity.this.getSupportFragmentManager());
		}
	
		@Override
		public final MutableLongList getPageIds() {
			MutableLongList l = new MutableLongList(16);
			l.add(0);
			if (filterGcData)
				l.add(1);
			return l;
		}
	
		@Override
		public final Fragment createFragment(long id) {
			return id == 0 ? new BasicFragment()
				: id == 1 ? new GeocachingFragment()
				: null;
		}
	
		@Override
		public final CharSequence getPageTitle(long id) {
			return id == 0 ? getString(R.string.tab_basic)
				: id == 1 ? getString(R.string.geocaching)
				: null;
		}
	}
}
