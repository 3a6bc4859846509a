/*
 * Shows one geocache, taken from the static wpt field, as a tabbed screen with buttons for its
 * hint, extra waypoints, compass guide, field notes, home and web page. Other activities must set
 * wpt before this one starts, and the tab activities read the same object. The waypoint dialog
 * keeps each row's checked state in step with the map's temporary waypoints. Adding or editing a
 * waypoint goes through EditPointActivity and onActivityResult, which writes the whole cache back
 * to its database and reopens the dialog. Field notes use one managed dialog that is built once in
 * onCreateDialog and refilled in onPrepareDialog from fieldNotesId.
 */
package weltatra.android.locus.core.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Date;

import weltatra.android.geoData.Waypoint;
import weltatra.android.geoData.geocaching.GeocachingFieldNotes;
import weltatra.android.geoData.geocaching.GeocachingLog;
import weltatra.android.geoData.geocaching.GeocachingWaypoint;
import weltatra.android.gui.WebViewScreen;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.CustomTabActivity;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.http.UtilsHttp;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.geoData.UtilsGeocaching;
import weltatra.android.locus.core.geoData.UtilsWaypoints;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class GeocachingActivity extends CustomTabActivity {
		
	public static final String TAG = "GeocachingActivity";
	
	private final static String TAB_MAIN = "0";
	private final static String TAB_LISTING = "1";
	private final static String TAB_LOGS = "2";
	private final static String TAB_ITEMS = "3";

	/**
	 * Shared cache shown by this activity; GeocachingItems and GeocachingLogs read it too, so it
	 * must be set before any of them start.
	 */
	public static Waypoint wpt = null;
	
    private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
	
	/**
	 * Icon names offered when a cache waypoint is created or edited; passed both to
	 * EditPointActivity and to the tools entry of the waypoint info dialog.
	 */
	private final static String[] geocachingWaypointIcons = new String[] {
		"Final Location", "Parking Area", "Question to Answer",
		"Reference Point", "Stages of a Multicache", "Trailhead"
	};

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.layout_geocaching_activity);
		
		// With no waypoint, no tabs are added and only a toast is shown; the buttons are still
		// wired up below.
		if (wpt != null) {
			((TextView)findViewById(R.id.title_text)).setText(new StringBuilder(
					getString(R.string.geocaching)).append(" - ")
					.append(wpt.geoCachingData.getCacheID()).toString());
			
			// The Info tab is always added first, so setCurrentTab(0) at the end always selects
			// it; the other three tabs appear only when they have content.
			TabHost mTabHost = getTabHost();
			mTabHost.getTabWidget().setBackgroundColor(Color.BLACK);
			// tab - Main		
			mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(
					buildIndicator("Info"))
					.setContent(new Intent(this, GeocachingMain.class)));
			// tab - Listing
			String ld = wpt.geoCachingData.getLongDescription();
			if (ld != null && ld.length() > 0) {
				Intent intentWebView = new Intent(this, WebViewScreen.class);
				if (ld.contains("a href=\"file:///")) {
					intentWebView.putExtra("EXTRA_WEB_VIEW_URL", "file:///");
					ld = ld.replaceAll("a href=\"file:///", "a href=\"");
				}
				intentWebView.putExtra("EXTRA_WEB_VIEW_DATA", UtilsHttp
						.replaceUnwantedCharacters(ld));
				mTabHost.addTab(mTabHost.newTabSpec(TAB_LISTING).setIndicator(
						buildIndicator(getString(R.string.listing)))
						.setContent(intentWebView));
			}			
			// tab - Logs
			if (wpt.geoCachingData.getLogs().size() > 0) {
				mTabHost.addTab(mTabHost.newTabSpec(TAB_LOGS).setIndicator(
						buildIndicator(getString(R.string.logs)))
						.setContent(new Intent(this, GeocachingLogs.class)));
			}
			// tab - Items
			if (wpt.geoCachingData.getTravelBugs().size() > 0) {
				mTabHost.addTab(mTabHost.newTabSpec(TAB_ITEMS).setIndicator(
						buildIndicator(getString(R.string.items)))
						.setContent(new Intent(this, GeocachingItems.class)));
			}
			
			mTabHost.setCurrentTab(0);
		} else {
			ManagerNotify.toastShortMessage("WRONG WAYPOINT!");
		}
		
		mOnClickListener = new View.OnClickListener() {	
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_www:
					Utils.sentUrl(GeocachingActivity.this, wpt.geoCachingData.getHomepageUrl());
					break;
				case R.id.btn_home:
					Utils.callHome(GeocachingActivity.this);
					break;
				case R.id.btn_gc_hint:
					UtilsGUI.showDialogInfo(GeocachingActivity.this, 
							wpt.geoCachingData.getEncodedHints());
					break;
				case R.id.btn_points:
					{
						// Rows in data are expected to follow the order of getWaypoints();
						// addData01 of each row holds that waypoint's id as text.
						final ArrayList<DataInfo> data = UtilsGeocaching
								.getWaypointsDataInfo(wpt.geoCachingData);
						final ListView lv = CustomDialog.createListView(
								GeocachingActivity.this, data);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						
						// mark shown waypoints
						for (int i = 0; i < wpt.geoCachingData.getWaypoints().size(); i++) {
							long id = Utils.parseLong(data.get(i).addData01);
							lv.setItemChecked(i, UtilsGeoData.isTempWaypointOnMap(id));
						}	
						
						// Kept in a field so reloadPointDialog can dismiss this dialog before
						// building a new one.
						actualPointDialog = new CustomDialog.Builder(GeocachingActivity.this, true)
							.setTitle(R.string.waypoints, R.drawable.ic_waypoints_default)
							.setTitleExtraCancel()
							.setAdapter(lv, new CustomDialog.OnItemClickListener() {
								@Override
								public boolean onClick(final CustomDialog dialog, View view, final int position, boolean left) {
									if (left) {
										// A left click flips the row's check mark and then opens
										// the info dialog; other clicks go straight to
										// handleWaypoint.
										lv.setItemChecked(position, !lv.isItemChecked(position));
										
										final GeocachingWaypoint gcWpt = wpt.geoCachingData
												.getWaypoints().get(position);
										final Waypoint gcWpt2 = UtilsGeocaching.getGcWaypoint(wpt, gcWpt);
																				
										ArrayList<DataInfo> data = new ArrayList<DataInfo>();
										// The map action is offered only when both coordinates are
										// non-zero, the same test handleWaypoint uses.
										if (gcWpt.lat != 0.0 && gcWpt.lon != 0.0) {
											UtilsWaypoints.addDataInfoMap(GeocachingActivity.this, data, gcWpt2,
												new View.OnClickListener() {									
												@Override
												public void onClick(View v) {
													// Marks the row, puts the waypoint on the map,
													// closes the list and presses the home button.
													lv.setItemChecked(position, true);
													handleWaypoint(lv, position);
													dialog.dismiss();
													((ImageButton)findViewById(R.id.btn_home)).performClick();
												}
											});											
										}
										
										UtilsWaypoints.addDataInfoCompassGuide(GeocachingActivity.this, data,
												gcWpt2, new View.OnClickListener() {									
											@Override
											public void onClick(View v) {
												lv.setItemChecked(position, true);
												handleWaypoint(lv, position);
											}
										});
										
										UtilsWaypoints.addDataInfoTools(GeocachingActivity.this, data, gcWpt2,
												true, false, false, geocachingWaypointIcons, false, true,
												new View.OnClickListener() {							
											@Override
											public void onClick(View v) {
												// The row is unchecked and handleWaypoint runs
												// before the list entry is removed, because
												// handleWaypoint looks the waypoint up by this
												// position.
												lv.setItemChecked(position, false);
												handleWaypoint(lv, position);
												wpt.geoCachingData.getWaypoints().remove(position);
												// The edited list is saved with the whole cache,
												// then the dialog is rebuilt so its rows match the
												// shortened list.
												updateWaypointInDb();
												reloadPointDialog();
											}
										});

										UtilsWaypoints.addDataInfoExternal(GeocachingActivity.this, data, gcWpt2);
										
										gcWpt2.showInfoDialog(
												GeocachingActivity.this, 
												UtilsGeoData.getWaypointIcon(gcWpt2), data);											 
									} else {
										handleWaypoint(lv, position);
									}
									
									return false;
								}
							}).setPositiveButton(R.string.add, new CustomDialog.OnClickListener() {
								@Override
								public boolean onClick(CustomDialog dialog, View v, int which) {
									// A null edit target makes EditPointActivity start a new
									// point; request code 20011 is matched in onActivityResult.
									EditPointActivity.setWaypointToEdit(null);
									Intent intent = new Intent(GeocachingActivity.this, EditPointActivity.class);
									intent.putExtra("EXTRA_ADDRESS", false);
									intent.putExtra("EXTRA_PHOTO", false);
									intent.putExtra("EXTRA_AVAILABLE_ICONS", geocachingWaypointIcons);
									startActivityForResult(intent, 20011);
									return true;
								}
							}).setNegativeButton(R.string.close, CustomDialog.CLICK_CANCEL)
							.setNeutralButton(R.string.show_all, new CustomDialog.OnClickListener() {
								@Override
								public boolean onClick(CustomDialog dialog, View v, int which) {
									ArrayList<GeocachingWaypoint> wpts = wpt.geoCachingData
											.getWaypoints();
									// Checks every row and shows it; rows without coordinates get
									// a toast from handleWaypoint and are unchecked again.
									for (int i = 0; i < wpts.size(); i++) {
										lv.setItemChecked(i, true); 
										handleWaypoint(lv, i);
									}
									
									return true;
								}
							})
							.create();
							
							actualPointDialog.show();
					}
					break;
				case R.id.btn_gc_compass:
					Utils.callGuidingScreen(GeocachingActivity.this, wpt);
					break;
				case R.id.btn_field_notes:
					{
						ArrayList<GeocachingFieldNotes> fieldNotes = GeocachingFieldNotes
								.getFieldNotes(wpt.geoCachingData.getCacheID());
						
						// With no notes saved for this cache, the editor opens at once in "new
						// note" mode (-1).
						if (fieldNotes.size() == 0) {
							fieldNotesId = -1;
							showDialog(DIALOG_FIELD_NOTES);
						} else {
							ArrayList<DataInfo> fieldNotesData = new ArrayList<DataInfo>();
							for (int i = 0; i < fieldNotes.size(); i++) {
								DataInfo di = fieldNotes.get(i).getAsDataInfo();
								di.setImage(UtilsGeocaching.getGeocachingLogTypeSymbol(fieldNotes.get(i).type));
								fieldNotesData.add(di);
							}
							
							new CustomDialog.Builder(GeocachingActivity.this, true)
								.setTitle(R.string.field_notes, R.drawable.ic_field_notes_default)
								.setAdapter(fieldNotesData, new CustomDialog.OnItemClickListener() {
									@Override
									public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
										// The position indexes the list from getFieldNotes;
										// onPrepareDialog fetches that list again and reads the
										// same index.
										fieldNotesId = position;
										showDialog(DIALOG_FIELD_NOTES);
										return true;
									}
								}).setPositiveButton(R.string.add, new CustomDialog.OnClickListener() {
									@Override
									public boolean onClick(CustomDialog dialog, View v, int which) {
										fieldNotesId = -1;
										showDialog(DIALOG_FIELD_NOTES);
										return true;
									}
								}).setNeutralButtonCancel(R.string.cancel).show();
						}								
					}
					break;
				}
			}
		};
		
		mOnLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// The switch has no cases, so every long click on the wired buttons is consumed
				// and does nothing.
				switch (v.getId()) {
				}
				return true;
			}
		};
		
		UtilsGUI.setButtons(this, new int[] { R.id.btn_gc_hint, R.id.btn_points, R.id.btn_gc_compass,
				R.id.btn_field_notes, R.id.btn_home, R.id.btn_www }, mOnClickListener, mOnLongClickListener);
		
		((ImageButton)findViewById(R.id.btn_gc_hint)).setEnabled(
				wpt != null && wpt.geoCachingData.getEncodedHints() != null);
	}

	/**
	 * Rebuilds the waypoint dialog from the current waypoint list by closing the old one and
	 * pressing btn_points again. An exception from dismiss is only logged, so the new dialog still
	 * opens.
	 */
	private void reloadPointDialog() {
		try {
			if (actualPointDialog != null) {
				actualPointDialog.dismiss();
				actualPointDialog = null;
			}
		} catch (Exception e) {
			Logger.e(TAG, "reloadPointDialog", e);
		}
		
		((ImageButton)findViewById(R.id.btn_points)).performClick();		
	}

	/**
	 * Brings the map in line with the row's check state: a checked row shows its waypoint, an
	 * unchecked row removes it. If either coordinate is exactly 0.0, the waypoint counts as having
	 * no position: a checked row shows a warning toast, and the row is always left unchecked.
	 */
	private void handleWaypoint(final ListView lv, final int position) {
		final GeocachingWaypoint gcWpt = wpt.geoCachingData
				.getWaypoints().get(position);
		final Waypoint gcWpt2 = UtilsGeocaching.getGcWaypoint(wpt, gcWpt);
		
		if (gcWpt.lat != 0.0 && gcWpt.lon != 0.0) {
			if (lv.isItemChecked(position)) {
				UtilsGeoData.showWaypointOnMap(gcWpt2);
			} else {
				UtilsGeoData.removeTempWaypointFromMap(gcWpt2.id);
			}
		} else {
			if (lv.isItemChecked(position)) {
				ManagerNotify.toastShortMessage(Loc.get(R.string.wrong_waypoint_x, gcWpt.name));
			}
			lv.setItemChecked(position, false);
		}	
	}
	
	private View buildIndicator(String resStr) {
		// The tab widget is passed as parent only for layout parameters; false keeps the inflater
		// from attaching the view, since the TabHost adds it.
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
		tv.setText(resStr);
		return(tv);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request 20011 is handled here; for it, the waypoint dialog is reopened whatever the
		// result code, including a cancel.
		if (requestCode == 20011) {
			if (resultCode == RESULT_OK) {
				Waypoint waypoint = EditPointActivity.getEditedWaypoint();
				if (waypoint != null) {
					// find edited waypoint and remove it from map
					int edited = wpt.geoCachingData.getWaypoints().size();
					boolean onMap = false;
					ArrayList<DataInfo> gcData = UtilsGeocaching.getWaypointsDataInfo(wpt.geoCachingData);
					for (int i = 0; i < edited; i++) {
						long id = Utils.parseLong(gcData.get(i).addData01);
						if (id == waypoint.id) {
							edited = i;
							// onMap is only logged; the edited waypoint is taken off the map
							// either way.
							onMap = UtilsGeoData.isTempWaypointOnMap(waypoint.id);
							UtilsGeoData.removeTempWaypointFromMap(waypoint.id);
							break;
						}
					}
					Logger.d(TAG, "addWaypoint - " + edited + ", map:" + onMap);
					
					// add or replace this waypoint
					GeocachingWaypoint gcWpt = new GeocachingWaypoint();
					gcWpt.name = waypoint.getName();
					gcWpt.description = waypoint.getParameter(10);
					gcWpt.lat = waypoint.getLocation().getLatitude();
					gcWpt.lon = waypoint.getLocation().getLongitude();
					gcWpt.type = waypoint.getParameter(4);
					
					if (edited < wpt.geoCachingData.getWaypoints().size()) {
						wpt.geoCachingData.getWaypoints().remove(edited);
						wpt.geoCachingData.getWaypoints().add(edited, gcWpt);
					} else {
						wpt.geoCachingData.getWaypoints().add(gcWpt);
					}
					
					updateWaypointInDb();
				}
			}
			reloadPointDialog();
		}
	}
	
	/**
	 * Saves the whole cache waypoint wpt, including its geocaching data, to the database picked
	 * from its id, then closes that handle.
	 */
	private void updateWaypointInDb() {
		DbWaypoint db = A.getDbGeoData().getDbWaypoint(
				DbWaypoint.getWaypointDbId(wpt.id));
		db.updateWaypoint(wpt, null);	
		db.closeDb();
	}
	
	private CustomDialog actualPointDialog = null;
	private final static int DIALOG_FIELD_NOTES = 0;
	/**
	 * -1 means the field-note editor creates a new note; any other value is a position in this
	 * cache's getFieldNotes list.
	 */
	private int fieldNotesId;
	
	/**
	 * Runs before every showDialog(DIALOG_FIELD_NOTES), so the one dialog built in onCreateDialog
	 * is refilled each time, either from the chosen note or with defaults.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_FIELD_NOTES:
			ArrayList<GeocachingFieldNotes> fieldNotes = GeocachingFieldNotes
					.getFieldNotes(wpt.geoCachingData.getCacheID());
			// An index outside the current list is treated as a new note, and fieldNotesId is
			// reset to -1 so the OK button won't delete anything.
			if (fieldNotesId != -1 && fieldNotesId < fieldNotes.size()) {
				GeocachingFieldNotes gcFn = fieldNotes.get(fieldNotesId);			
				
				Spinner spinnerType = (Spinner) dialog.findViewById(R.id.spinnerFieldNotesType);
				ArrayList<DataInfo> data = getGcLogTypes();
				// The spinner is selected by matching the note's type id against getGcLogTypes,
				// whose order is the spinner's. If nothing matches, the spinner keeps its last
				// selection.
				for (int i = 0; i < data.size(); i++) {
					if (gcFn.type == data.get(i).getId()) {
						spinnerType.setSelection(i);
						break;
					}
				}
				
				((EditText)dialog.findViewById(R.id.editTextComments)).setText(gcFn.getComment());
				((TimePicker)dialog.findViewById(R.id.timePickerFieldNotes)).setCurrentHour(gcFn.hours);
				((TimePicker)dialog.findViewById(R.id.timePickerFieldNotes)).setCurrentMinute(gcFn.minutes);
				((DatePicker)dialog.findViewById(R.id.datePickerFieldNotes)).updateDate(
						gcFn.year, gcFn.month - 1, gcFn.day);
				
				((CustomDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).
						setVisibility(View.VISIBLE);
			} else {
				fieldNotesId = -1;
				
				((Spinner)dialog.findViewById(R.id.spinnerFieldNotesType)).setSelection(0);
				((EditText)dialog.findViewById(R.id.editTextComments)).setText(null);
				// Date.getYear() counts from 1900 and getMonth() from 0, hence the +1900;
				// DatePicker also expects a zero-based month, so the month passes through as it
				// is.
				Date actualDate = new Date(); 				
				((TimePicker)dialog.findViewById(R.id.timePickerFieldNotes)).setCurrentHour(
						actualDate.getHours());
				((TimePicker)dialog.findViewById(R.id.timePickerFieldNotes)).setCurrentMinute(
						actualDate.getMinutes());
				((DatePicker)dialog.findViewById(R.id.datePickerFieldNotes)).updateDate(
						actualDate.getYear() + 1900, actualDate.getMonth(), actualDate.getDate());
				
				((CustomDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).
						setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Builds the field-note editor once; Android reuses it for later showDialog calls with the
	 * same id, and onPrepareDialog fills it in.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_FIELD_NOTES:
			View view = View.inflate(GeocachingActivity.this, R.layout.layout_geocaching_field_notes, null);
			dialog = new CustomDialog.Builder(this, true)
				.setTitle(getText(R.string.field_notes), UtilsGeocaching
					.getGeocachingSymbol(wpt.geoCachingData.getType())
				).setContentView(view, true)
				.setPositiveButton(R.string.ok, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {	
						// Editing is done as delete-then-add: the old note at fieldNotesId is
						// removed before the new one is stored.
						if (fieldNotesId != -1) {
							GeocachingFieldNotes.deleteFieldNote(wpt.geoCachingData.getCacheID(),
									fieldNotesId);
						}
						
						GeocachingFieldNotes gcFn = new GeocachingFieldNotes();
						// The spinner position indexes getGcLogTypes, not a type id: position 3
						// gives type 13.
						gcFn.type = getGcLogTypes().get(((Spinner)view.findViewById(R.id.
								spinnerFieldNotesType)).getSelectedItemPosition()).getId();
						gcFn.setComment(((EditText)view.findViewById(R.id.editTextComments)).
								getText().toString());
						gcFn.minutes = ((TimePicker)view.findViewById(R.id.timePickerFieldNotes)).
								getCurrentMinute();
						gcFn.hours = ((TimePicker)view.findViewById(R.id.timePickerFieldNotes)).
								getCurrentHour();
						gcFn.day = ((DatePicker)view.findViewById(R.id.datePickerFieldNotes)).
								getDayOfMonth();
						// DatePicker months are zero-based, so +1 stores a month from 1 to 12, and
						// onPrepareDialog subtracts 1 again.
						gcFn.month = ((DatePicker)view.findViewById(R.id.datePickerFieldNotes)).
								getMonth() + 1;
						gcFn.year = ((DatePicker)view.findViewById(R.id.datePickerFieldNotes)).
								getYear();
						GeocachingFieldNotes.addFieldNote(wpt.geoCachingData.getCacheID(),
								gcFn);
						
						// Type id 0, the first entry in getGcLogTypes, also updates the stored
						// waypoint through updateDbWaypoint.
						if (gcFn.type == 0) {
							UtilsGeoData.updateDbWaypoint(wpt, "gc:1000000");
						}
						
						ManagerNotify.toastLongMessage(R.string.field_notes_info);
						GeocachingMain.updateFieldNotes();
						return true;
					}
				}).setNegativeButton(R.string.delete, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {		
						// When the note is new (-1) nothing is deleted, but GeocachingMain is
						// still told to refresh.
						if (fieldNotesId != -1) {
							GeocachingFieldNotes.deleteFieldNote(wpt.geoCachingData.getCacheID(),
									fieldNotesId);
						}
						GeocachingMain.updateFieldNotes();
						return true;
					}
				}).setNeutralButtonCancel(R.string.cancel).create();
				((TimePicker)view.findViewById(R.id.timePickerFieldNotes)).setIs24HourView(true);
			
				Spinner spinnerType = ((Spinner)view.findViewById(R.id.spinnerFieldNotesType));
				// The adapter is fed by getGcLogTypes, the list that the OK handler and
				// onPrepareDialog use to map positions to type ids.
				IconedListAdapter adapter = new IconedListAdapter(this, getGcLogTypes(), spinnerType);
				adapter.setTextView02Visible(View.GONE, true);
				spinnerType.setAdapter(adapter);
			
		break;
		}
		return dialog;
	}
	
	/**
	 * Log types offered for field notes, in the fixed order 0, 1, 2, 13, 3; positions in this list
	 * are the spinner positions.
	 */
	private static ArrayList<DataInfo> getGcLogTypes() {
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		data.add(getGcLogType(0));
		data.add(getGcLogType(1));
		data.add(getGcLogType(2));
		data.add(getGcLogType(13));
		data.add(getGcLogType(3));
		return data;
	}
	
	private static DataInfo getGcLogType(int type) {
		return new DataInfo(type, GeocachingLog.getLogTypeName(type), null, 
				UtilsGeocaching.getGeocachingLogTypeSymbol(type));
	}
}
