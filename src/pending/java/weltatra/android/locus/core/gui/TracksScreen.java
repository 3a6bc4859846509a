/*
 * Shows tracks from the local track database and, when it is present, from MyTracks, grouped under
 * header rows, filtered by type and sorted, in a multi-choice list whose checks mirror which
 * tracks are currently on the map. Buttons and item taps build arrays of track parameters, either
 * a numeric database id or a map item name starting with "MyTracksUtils", and pass them with an
 * action string to the ManageTracks background task. That task loads or removes map items,
 * deletes, exports or shows info inside one batch database transaction, then calls fillList so the
 * checks reflect the new map state. A touch listener records whether the tap landed left of
 * maxLeftClick before the item click runs: left taps toggle a check or open a per-track popup,
 * right taps load the track. Editing goes through EditPathActivity with request code 20010, with
 * the edited id kept in actualLocusTrackEdited for onActivityResult.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbTracks;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.geoData.UtilsTracks;
import weltatra.android.locus.core.google.myTracks.MyTracksUtils;
import weltatra.android.locus.core.gui.extension.ExportHelper;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.utils.Const;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class TracksScreen extends CustomActivity {

	private static final String TAG = "TracksScreen";

	private static final String EXTRA_ACTION_LOAD = "EXTRA_ACTION_LOAD";
	private static final String EXTRA_ACTION_SHOW_INFO = "EXTRA_ACTION_SHOW_INFO";
	private static final String EXTRA_ACTION_EXPORT = "EXTRA_ACTION_EXPORT";
	private static final String EXTRA_ACTION_DELETE = "EXTRA_ACTION_DELETE";
	private static final String EXTRA_ACTION_CENTER_MAP = "EXTRA_ACTION_CENTER_MAP";
	/**
	 * Sentinel for mFilterType that lets every track through manageTrackData's filter.
	 */
	private static final int NO_FILTER = Integer.MIN_VALUE;

	/**
	 * Both lists are rebuilt by every fillList call and read by the filter button to count tracks
	 * per type; mDataMyTracks is empty when MyTracks is absent.
	 */
	private ArrayList<DataInfo> mDataLocus;
	private ArrayList<DataInfo> mDataMyTracks;

	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
	/**
	 * First visible list position, reapplied with setSelectionFromTop after the adapter is
	 * rebuilt.
	 */
	private int mScroll;
	/**
	 * Either NO_FILTER or a type key picked in the filter popup; key 2 also matches every MyTracks
	 * entry.
	 */
	private int mFilterType;
	/**
	 * Static, so it is shared by all instances; onCreate resets it to 100, and values 100 to 104
	 * come from the sort popup and go to Track.sortTracks.
	 */
	private static int mSortType;
	
	/**
	 * Written on ACTION_UP by the list's touch listener and read by the item click listener that
	 * fires after it.
	 */
	private boolean clickedLeft;
	/**
	 * Pixel boundary of the left tap zone, four fifths of the screen width; with a 480 px wide
	 * screen it is 384.
	 */
	private int maxLeftClick;
	/**
	 * Id of the local track sent to EditPathActivity, needed because onActivityResult only gets
	 * the edited values back.
	 */
	private int actualLocusTrackEdited;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tracks_screen);

		((TextView) findViewById(R.id.title_text)).setText(R.string.tracks);

		// prepare values
		mFilterType = NO_FILTER;
		// 100 is the sort-by-name value used in the sort popup; because mSortType then equals the
		// argument, the first fillList keeps the list's current position.
		mSortType = 100;
		maxLeftClick = (int) (Const.SCREEN_WIDTH * 4.0 / 5.0);

		// prepare listeners
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.callHome(TracksScreen.this);
					break;
					
				case R.id.btn_select_all:
					ListView listView = (ListView) findViewById(R.id.list_view_tracks);
					if (listView.getAdapter() != null) {
						// select all
						int count = listView.getAdapter().getCount();
						ArrayList<String> newData = new ArrayList<String>();
						for (int i = 0; i < count; i++) {
							DataInfo di = (DataInfo) listView.getAdapter().getItem(i);
							if (!listView.isItemChecked(i)) {
								listView.setItemChecked(i, true);
								// The id check keeps header rows, whose id is Integer.MAX_VALUE,
								// from having addData01 cast and tested.
								if (di.getId() != Integer.MAX_VALUE && ((String) di.addData01).startsWith("MyTracksUtils")) {
									newData.add((String) di.addData01);
								} else {
									newData.add(String.valueOf(di.getId()));
								}
							}
						}

						// now do also action load to map
						String[] trackParams = new String[newData.size()];
						for (int i = 0; i < newData.size(); i++) {
							trackParams[i] = newData.get(i);
						}
						// Only rows that were unchecked are passed, and the load action toggles
						// each track, so tracks already on the map stay loaded rather than being
						// removed.
						new ManageTracks().execute(trackParams, EXTRA_ACTION_LOAD);
					}				
					break;
					
				case R.id.btn_invert:
					ListView listView2 = (ListView) findViewById(R.id.list_view_tracks);
					if (listView2.getAdapter() != null) {
						// invert all
						int count = listView2.getAdapter().getCount();						
						// Every row gets a parameter here because the load action toggles each
						// track: tracks on the map are removed and the others loaded, matching the
						// inverted checks.
						String[] trackParams = new String[count];
						for (int i = 0; i < count; i++) {
							DataInfo di = (DataInfo) listView2.getAdapter().getItem(i);
							listView2.setItemChecked(i, !listView2.isItemChecked(i));
							if (di.getId() != Integer.MAX_VALUE && ((String) di.addData01).startsWith("MyTracksUtils")) {
								trackParams[i] = (String) di.addData01;
							} else {
								trackParams[i] = String.valueOf(di.getId());
							}
						}

						// now do also action load to map
						new ManageTracks().execute(trackParams, EXTRA_ACTION_LOAD);
					}
					break;
					
				case R.id.btn_sort:
					final PopupAction pa1 = new PopupAction(v);

					addSortItem(pa1, R.string.sort_by_name,
							R.drawable.ic_sort_name_default, 100);
					addSortItem(pa1, R.string.sort_by_create_date,
							R.drawable.ic_sort_default,
							101);
					addSortItem(pa1, R.string.sort_by_length,
							R.drawable.ic_sort_default, 102);
					addSortItem(pa1, R.string.sort_by_num_of_points,
							R.drawable.ic_sort_default, 103);
					addSortItem(pa1, R.string.sort_by_travel_time,
							R.drawable.ic_sort_default,
							104);

					pa1.show();
					break;
					
				case R.id.btn_filter:
					// Find how many types of tracks we have and how many loaded
					// and how many not
					final Hashtable<Integer, Integer> images = new Hashtable<Integer, Integer>();
					Integer type, count;

					for (int i = 0; i < mDataLocus.size(); i++) {
						DataInfo di = mDataLocus.get(i);
						type = Utils.parseInteger(di.addData01);

						count = images.get(type);
						if (count == null) 
							count = 0;
						count++;

						if (A.getMapItemManager().existMapItem(DbTracks.getTrackMapItemName(di.getId()))) {
							count = count + 100000;
						}

						images.put(type, count);
					}
					
					for (int i = 0; i < mDataMyTracks.size(); i++) {
						DataInfo di = mDataMyTracks.get(i);
						// All MyTracks entries are counted under type 2, and their map state is
						// looked up by the name held in addData01 rather than by id.
						type = 2;

						count = images.get(type);
						if (count == null) 
							count = 0;
						count++;

						if (A.getMapItemManager().existMapItem((String) di.addData01)) {
							count = count + 100000;
						}

						images.put(type, count);
					}

					// add filter items to the popup
					final PopupAction pa2 = new PopupAction(v);

					ActionItem itemNoFilter = new ActionItem();
					itemNoFilter.setText(getString(R.string.no_filter));
					itemNoFilter.setIcon(Images.getImageD(R.drawable.ic_filter_cancel_default));
					itemNoFilter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mFilterType = NO_FILTER;
							// Rebuilds the list with the same sort, so the current scroll position
							// is kept.
							fillList(mSortType);
							pa2.dismiss();
						}
					});
					pa2.addActionItem(itemNoFilter);
					
					Enumeration<Integer> keys = images.keys();
					while (keys.hasMoreElements()) {
						// Declared final so the item's click listener can capture it as the filter
						// value.
						final Integer key = keys.nextElement();
						count = images.get(key);

						ActionItem item = new ActionItem();
						// Unpacks the count: 200003 gives val 2 loaded and 200003 - 200000 = 3 in
						// total, shown as "2 | 3" with the type name.
						int val = count / 100000;
						item.setText(val + " | " + (count - val * 100000) + " (" + 
								UtilsTracks.getDataInfoForType(key).getName() + ")");
						item.setIcon(Images.getImageD(UtilsTracks.getIconLight(key)));
						item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {								
								mFilterType = key;
								fillList(mSortType);
								pa2.dismiss();
							}
						});
						pa2.addActionItem(item);						
					}

					pa2.show();
					break;

				case R.id.btn_delete:									
					UtilsGUI.showDialogDeleteItem(TracksScreen.this, null, new CustomDialog.OnClickListener() {
						
						@Override
						public boolean onClick(CustomDialog item, View view, int buttonType) {
							// MyTracks rows are collected too, but ManageTracks does nothing for
							// them on delete, so only local tracks are removed from the database.
							ArrayList<String> deleteData = new ArrayList<String>();
							
							ListView listView = (ListView) findViewById(R.id.list_view_tracks);
							for (int i = 0; i < listView.getCount(); i++) {
								if (listView.isItemChecked(i)) {
									DataInfo di = (DataInfo) listView.getAdapter().getItem(i);
									if (di.getId() != Integer.MAX_VALUE && ((String) di.addData01).startsWith("MyTracksUtils")) {
										deleteData.add((String) di.addData01);
									} else {
										deleteData.add(String.valueOf(di.getId()));
									}
								}
							}						
							
							String[] trackParams = new String[deleteData.size()];
							for (int i = 0; i < deleteData.size(); i++) {
								trackParams[i] = deleteData.get(i);
							}
							new ManageTracks().execute(trackParams, EXTRA_ACTION_DELETE);
							return true;
						}						
					});
					break;
					
				}
			}
		};

		mOnLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_home);
					break;
					
				case R.id.btn_select_all:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_select_all);
					break;
					
				case R.id.btn_invert:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_invert);
					break;
					
				case R.id.btn_sort:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_sort);
					break;
					
				case R.id.btn_filter:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_track_filter);
					break;
					
				case R.id.btn_delete:
					Utils.showButtonHint(TracksScreen.this, v, R.string.hint_btn_delete);
					break;
				}
				// Returning true consumes the long press, so only the hint is shown.
				return true;
			}
		};

		// initialize buttons
		UtilsGUI.setButtons(this, new int[] { R.id.btn_delete, R.id.btn_invert,
				R.id.btn_filter, R.id.btn_sort, R.id.btn_select_all,
				R.id.btn_home }, mOnClickListener, mOnLongClickListener);

		fillList(mSortType);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stores the first visible row so the position survives leaving the screen.
		mScroll = ((ListView) findViewById(R.id.list_view_tracks))
				.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Map contents may change while the screen is away, so the list and its checks are rebuilt
		// from the map state on every resume.
		fillList(mSortType);
	}

	/**
	 * Adds one sort entry to the popup; picking it calls fillList with the new type, which scrolls
	 * back to the top if the type differs and keeps the position if it is the same.
	 */
	private void addSortItem(final PopupAction pa, int text, int img,
			final int type) {
		ActionItem itemSortName = new ActionItem();
		itemSortName.setText(getString(text));
		itemSortName.setIcon(Images.getImageD(img));
		itemSortName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fillList(type);
				pa.dismiss();
			}
		});
		pa.addActionItem(itemSortName);
	}

	/**
	 * Reloads both sources on every call, builds one list with a header per non-empty section,
	 * rebinds the adapter with checks taken from the map, and updates the buttons.
	 */
	private void fillList(int sortType) {
		// A new sort order starts at the top; otherwise the position currently shown in the list
		// is kept.
		if (mSortType != sortType) {
			mScroll = 0;
		} else {
			mScroll = ((ListView) findViewById(R.id.list_view_tracks))
					.getFirstVisiblePosition();
		}
		mSortType = sortType;

		ArrayList<DataInfo> allData = new ArrayList<DataInfo>();

		// correctly place loaded items
		DbTracks db = new DbTracks();
		// The database is opened and closed for this single read.
		mDataLocus = db.getDbDataInfo();
		db.closeDb();
		
		manageTrackData(allData, getString(R.string.tracks_locus), mDataLocus);
		
		// Without MyTracks an empty list is used, so manageTrackData adds no MyTracks section.
		if (!MyTracksUtils.existMyTracks()) {
			mDataMyTracks = new ArrayList<DataInfo>();
		} else {
			mDataMyTracks = MyTracksUtils.getTracks();
		}
		manageTrackData(allData, getString(R.string.tracks_my_tracks), mDataMyTracks);

		setDataToArrayList(allData);

		// disable all buttons where it makes no sense
		manageButtons(false);

		((ListView) findViewById(R.id.list_view_tracks)).setSelectionFromTop(
				mScroll, 0);
	}

	/**
	 * Appends a header row (id Integer.MAX_VALUE, header text as name) followed by the tracks that
	 * pass mFilterType, sorted by mSortType; when nothing passes, neither the header nor any track
	 * is added.
	 */
	private void manageTrackData(ArrayList<DataInfo> allData, String header, ArrayList<DataInfo> tracks) {
		// correctly place loaded items
		if (tracks.size() == 0) {
			return;
		}		
		
		// get filtered data
		ArrayList<DataInfo> filterData = new ArrayList<DataInfo>();
		for (int i = 0; i < tracks.size(); i++) {
			DataInfo di = tracks.get(i);
						
			// Local tracks hold their type in addData01; with filter 2, MyTracks entries also pass
			// because their addData01 starts with "MyTracksUtils".
			if (mFilterType == NO_FILTER || 
					Utils.parseInt(di.addData01) == mFilterType ||
					(mFilterType == 2 && ((String) di.addData01).startsWith("MyTracksUtils"))) {
				filterData.add(di);
			}
		}

		// if we have loaded items, then put them in new data to the array
		if (filterData.size() != 0) {
			// Sorts the filtered copy, so the source lists keep their order.
			Track.sortTracks(filterData, mSortType);
			
			allData.add(new DataInfo(Integer.MAX_VALUE, header));
			for (DataInfo di : filterData) {
				allData.add(di);
			}
		}	
	}
	
	/**
	 * Binds data to the list, sets each row's check from the map state, and installs the touch and
	 * click listeners that drive the per-track actions; empty data instead shows the no-tracks
	 * text.
	 */
	private void setDataToArrayList(final ArrayList<DataInfo> data) {
		// if we don't have any data just show adequate message to user
		if (data.size() == 0) {
			((TextView) findViewById(R.id.text_view_no_tracks))
					.setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.list_view_tracks))
					.setVisibility(View.GONE);
			return;
		}

		((TextView) findViewById(R.id.text_view_no_tracks))
				.setVisibility(View.GONE);
		((ListView) findViewById(R.id.list_view_tracks))
				.setVisibility(View.VISIBLE);

		final ListView lv = (ListView) findViewById(R.id.list_view_tracks);
		IconedListAdapter adapter = new IconedListAdapter(this, data, lv);
		adapter.setTextView02Visible(View.VISIBLE, true);
		adapter.setTextView02NumberOfLines(1);
		lv.setAdapter(adapter);
		// Multiple choice lets every row carry its own check, used here as the "shown on map"
		// marker.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// if there is more then 50 items let it be fast scroll
		if (data.size() > 50) {
			lv.setFastScrollEnabled(true);
		}	
		
		// mark all items, which are shown on the map 
		for (int i  = 0; i < data.size(); i++) {
			DataInfo di = data.get(i);
			if (di.getId() != Integer.MAX_VALUE && ((String) di.addData01).startsWith("MyTracksUtils")) {
				lv.setItemChecked(i, (A.getMapItemManager().existMapItem((String) di.addData01)));
			} else {
				lv.setItemChecked(i, (A.getMapItemManager().existMapItem(
						DbTracks.getTrackMapItemName(data.get(i).getId()))));
			}
		}

		// try to find out, whenever user clicked on right or left side of
		// screen - left side shows context menu, right one shows this
		// locations on map
		lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the release position counts, compared with maxLeftClick.
					clickedLeft = (event.getX() < maxLeftClick);
				}

				// Returning false leaves the event unconsumed, so the item click listener still
				// runs.
				return false;
			}
		});

		// on each click do appropriate actions
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final DataInfo di = data.get(position);
				// Header rows do nothing when tapped.
				if (di.getId() == Integer.MAX_VALUE) {
					return;
				}
				
				Logger.d(TAG, "clicked:" + position + ", " + clickedLeft + ", locus:" + (!((String) di.addData01).startsWith("MyTracksUtils")));
				
				// MyTracks rows have no popup: a left tap only toggles the check, a right tap
				// toggles the track on the map through ManageTracks.
				if (((String) di.addData01).startsWith("MyTracksUtils")) {
					if (clickedLeft) {
						lv.setItemChecked(position, !lv.isItemChecked(position));
					} else {
						new ManageTracks().execute(new String[] { (String) di.addData01 }, EXTRA_ACTION_LOAD);
					}
				} else {				
					if (clickedLeft) {
						lv.setItemChecked(position, !lv.isItemChecked(position));
						PopupAction pa = new PopupAction(view);
						
						UtilsGeoData.addActionItemInfo(pa, di.getName(), new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								new ManageTracks().execute(new String[] { String.valueOf(di.getId()) }, EXTRA_ACTION_SHOW_INFO);
							}
						});
		
						Utils.addActionItem(pa, getString(R.string.edit), R.drawable.ic_edit_default, new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								Intent intentEdit = new Intent(TracksScreen.this, EditPathActivity.class);
								String locusMapName = DbTracks.getTrackMapItemName(di.getId());
								actualLocusTrackEdited = di.getId();
								// The style comes from the track on the map when it is loaded,
								// otherwise from the database, and is sent as bytes under
								// EXTRA_STYLE when present.
								GeoFileStyle style = null;
								if (A.getMapItemManager().existMapItem(locusMapName)) {
									style = ((TrackMapItem) A.getMapItemManager().getItem(locusMapName)).getTrack().styleNormal;
								} else {
									DbTracks db = new DbTracks();
									style = db.getTrackStyle(di.getId());
									db.closeDb();
								}
								
								intentEdit.putExtra("EXTRA_NAME", di.getName());
								intentEdit.putExtra("EXTRA_DESC", di.getDescription());
								intentEdit.putExtra("EXTRA_TYPE", Utils.parseInt(di.addData01));
								intentEdit.putExtra("EXTRA_TYPE_ENABLE", true);
								intentEdit.putExtra("EXTRA_LINE_UNITS_ENABLE", true);
								if (style != null) {
									intentEdit.putExtra("EXTRA_STYLE", style.converDataToByte(true));
								}
								startActivityForResult(intentEdit, 20010);
							}
						});
						
						Utils.addActionItem(pa, getString(R.string.map), R.drawable.ic_map_default, new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								// An unchecked row goes through CENTER_MAP, which loads the track
								// and centers on it in onPostExecute; a checked row is centered
								// directly.
								if (!lv.isItemChecked(position)) {
									new ManageTracks().execute(new String[] { String.valueOf(di.getId()) }, EXTRA_ACTION_CENTER_MAP);					
								}
								else {
									centerToMap(di.getId());
								}
							}
						});
		
						Utils.addActionItem(pa, getString(R.string.export), R.drawable.ic_export_default, new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								new ManageTracks().execute(new String[] { String.valueOf(di.getId()) }, EXTRA_ACTION_EXPORT);
							}
						});
		
						Utils.addActionItem(pa, getString(R.string.delete), R.drawable.ic_delete_default, new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
		
								UtilsGUI.showDialogDeleteItem(TracksScreen.this, di.getName(), new CustomDialog.OnClickListener() {
									
									@Override
									public boolean onClick(CustomDialog item, View view, int buttonType) {										
										// Deletion of a single track runs on the UI thread: map
										// item removed first, then the database row, then the list
										// rebuilt.
										A.getMapItemManager().removeItem(DbTracks.getTrackMapItemName(di.getId()));
										
										DbTracks db = new DbTracks();
										db.delete(di.getId());
										db.closeDb();
		
										fillList(mSortType);
		
										return true;
									}
								});
							}
						});
		
						pa.show();
					} else {					
						new ManageTracks().execute(new String[] { String.valueOf(di.getId()) }, EXTRA_ACTION_LOAD);
					}
				}
				
				// Left taps change checks, so the delete button state is recomputed; right taps
				// start ManageTracks, whose onPostExecute refreshes the buttons through fillList.
				if (clickedLeft) {
					manageButtons(false);
				}
			}
		});
	}
	
	/**
	 * Centers only when the track is on the map: on its first point, then returns home; a loaded
	 * track with no points shows a toast, and an unloaded one does nothing.
	 */
	private void centerToMap(int trackId) {
		TrackMapItem tmi = (TrackMapItem) A.getMapItemManager().getItem(DbTracks.getTrackMapItemName(trackId));
		if (tmi != null) {
			Track track = tmi.getTrack();
			if (track.getPoints().size() > 0) {
				A.getMapContent().centerMap(track.getPoints().get(0), false);
				Utils.callHome(TracksScreen.this);
			} else {
				ManagerNotify.toastShortMessage("No points!!");
			}
		}
	}
	
	/**
	 * Called from ManageTracks' background thread, so the export is posted to the UI thread; a
	 * null track is ignored.
	 */
	private void export(final Track track) {
		if (track != null) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ExportHelper.callExportTrack(track);
				}
			});
		}
	}
	
	/**
	 * With true, used by ManageTracks before its work, every button is disabled; with false all
	 * are enabled and delete only when some row is checked.
	 */
	private void manageButtons(boolean disableAll) {
		boolean selectedAny = false;
		ListView lv = (ListView) findViewById(R.id.list_view_tracks);
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.isItemChecked(i))
				selectedAny = true;
		}

		((ImageButton) findViewById(R.id.btn_delete))
				.setEnabled(disableAll ? false : selectedAny);
		((ImageButton) findViewById(R.id.btn_filter)).setEnabled(!disableAll);
		((ImageButton) findViewById(R.id.btn_invert)).setEnabled(!disableAll);
		((ImageButton) findViewById(R.id.btn_select_all)).setEnabled(!disableAll);
		((ImageButton) findViewById(R.id.btn_sort)).setEnabled(!disableAll);
		((ImageButton) findViewById(R.id.btn_home)).setEnabled(!disableAll);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 20010 matches the request code used when EditPathActivity is started from the Edit popup
		// item.
		switch (requestCode) {
		case 20010:
			if (resultCode == RESULT_OK) {			
				String name = data.getStringExtra("RESULT_NAME");
				String desc = data.getStringExtra("RESULT_DESC");
				int type = data.getIntExtra("RESULT_TYPE", 0);
				GeoFileStyle style = GeoFileStyle.convertByteToData(data.getByteArrayExtra("RESULT_STYLE"));	
				
				String locusMapName = DbTracks.getTrackMapItemName(actualLocusTrackEdited);
				// A loaded track is updated in memory as well, so the map shows the edit without
				// reloading; trackDraw becomes 1 when the style asks for polygon fill.
				if (A.getMapItemManager().existMapItem(locusMapName)) {
					Track track = ((TrackMapItem) A.getMapItemManager().getItem(locusMapName)).getTrack();
					track.setName(name);
					track.setDescription(desc);
					track.setType(type);
					track.styleNormal = style;
					track.trackDraw = style.drawPolyFill() ? 1 : 0;
				}
				
				// The edit is always stored in the database, whether or not the track is on the
				// map.
				DbTracks db = new DbTracks();
				db.updateTrackStyle(actualLocusTrackEdited, name, desc, type, style);
				db.closeDb();
				fillList(mSortType);
			} else {
				Logger.d(TAG, "REQUEST_EDIT_PATH - canceled");
			}
			break;
		}
	}	
	
	/**
	 * Runs one action over an array of track parameters off the UI thread; execute takes the
	 * String array first and the action string second.
	 */
	private class ManageTracks extends AsyncTask<Object, Void, Void> {

		private String[] trackParams;
		private String action;
		private DbTracks db;
		/**
		 * Last local id handled, read by onPostExecute for CENTER_MAP; stays -1 when only MyTracks
		 * parameters were handled.
		 */
		private int locusTrackId = -1;		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			manageButtons(true);
			findViewById(R.id.title_refresh_progress).setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			trackParams = (String[]) params[0];
			action = (String) params[1];
			
			// One batch transaction wraps every parameter and opens the shared connection lazily,
			// which onPostExecute closes.
			getDbTracks().beginBatchTransaction();
			for (int i = 0; i < trackParams.length; i++) {
				handleTrackParam(trackParams[i]);
			} 
			getDbTracks().endBatchTransaction();
			
			return null;
		}
		
		private void handleTrackParam(String trackParam) {
			
			// MyTracks parameters: delete does nothing, export uses the loaded track or loads it
			// from MyTracks, and any other action toggles the track on or off the map.
			if (trackParam.startsWith("MyTracksUtils")) {								
				if (action.equals(EXTRA_ACTION_DELETE)) {
					// nothing
				} else if (action.equals(EXTRA_ACTION_EXPORT)) {
					if (A.getMapItemManager().existMapItem(trackParam)) {
						export(((TrackMapItem) A.getMapItemManager().getItem(trackParam)).getTrack());
					} else {
						export(MyTracksUtils.loadTracks(trackParam));
					}
				} else { 
					if (A.getMapItemManager().existMapItem(trackParam)) {
						A.getMapItemManager().removeItem(trackParam);
					} else {
						Track track = MyTracksUtils.loadTracks(trackParam);
						if (track != null) {
							TrackMapItem tmi = new TrackMapItem(track);
							A.getMapItemManager().addItem(trackParam, tmi, 2);
						}
					}
				}
			} else {
				// Local parameters are parsed as the database id and mapped to their map item
				// name.
				locusTrackId = Utils.parseInt(trackParam);
				final String locusMapName = DbTracks.getTrackMapItemName(locusTrackId);

				if (action.equals(EXTRA_ACTION_DELETE)) {
					A.getMapItemManager().removeItem(locusMapName);
					getDbTracks().delete(locusTrackId);
				} else if (action.equals(EXTRA_ACTION_EXPORT)) {
					if (A.getMapItemManager().existMapItem(locusMapName)) {
						export(((TrackMapItem) A.getMapItemManager().getItem(locusMapName)).getTrack());
					} else {
						export(getDbTracks().get(locusTrackId));
					}
				} else if (action.equals(EXTRA_ACTION_SHOW_INFO)) {
					Track track = null;
					if (A.getMapItemManager().existMapItem(locusMapName)) {
						track = ((TrackMapItem) A.getMapItemManager().getItem(locusMapName)).getTrack();
					} else {
						track = getDbTracks().get(locusTrackId);
					}
					
					if (track != null) {
						track.showInfoDialog(TracksScreen.this, Images.getImageB(R.drawable.ic_track_record_default), null);
					}
				} else { // EXTRA_ACTION_LOAD and EXTRA_ACTION_CENTER_MAP
					if (A.getMapItemManager().existMapItem(locusMapName)) {
						A.getMapItemManager().removeItem(locusMapName);
					} else {					
						Track track = getDbTracks().get(locusTrackId);
						if (track != null) {
							TrackMapItem tmi = new TrackMapItem(track);
							A.getMapItemManager().addItem(locusMapName, tmi, 2);
						}
					}
				}
			}			
		}
		
		/**
		 * Opens the connection on first use so one connection serves the whole batch.
		 */
		private DbTracks getDbTracks() {
			if (db == null) {
				db = new DbTracks();
			}
			
			return db;
		}

		/**
		 * Rebuilds the list, which re-enables the buttons through manageButtons(false), hides the
		 * progress, closes the connection, then centers for CENTER_MAP; any exception is only
		 * logged.
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				fillList(mSortType);
				findViewById(R.id.title_refresh_progress).setVisibility(View.GONE);
				
				if (db != null) {
					db.closeDb();
					db = null;
				}
				
				// The track is checked on the map again because the toggle may have removed it
				// instead of adding it.
				if (action.equals(EXTRA_ACTION_CENTER_MAP) && locusTrackId != -1) {
					if (A.getMapItemManager().existMapItem(DbTracks.getTrackMapItemName(locusTrackId))) {
						centerToMap(locusTrackId);						
					}
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e);
			}
		}
	}
}
