/*
 * Handles map gestures by opening small popup menus anchored at the touched spot. A long tap looks
 * up the street address of the tapped place in the background. A loading popup shows first, then
 * an address popup whose item builds a temporary waypoint and opens its info dialog. Selecting a
 * waypoint or track opens its actions, and for tracks this includes starting or stopping track
 * guidance. The three parts share the tap point, the tap location and a flag that records whether
 * the loading popup is still open.
 */
package weltatra.android.locus.core.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.guiding.Guide;
import weltatra.android.http.UtilsHttp;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.geoData.UtilsTracks;
import weltatra.android.locus.core.geoData.UtilsWaypoints;
import weltatra.android.locus.core.guiding.TrackGuide;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsGeo;

public class MapScreenView extends weltatra.android.maps.MapScreenView {
	
	private static final String TAG = "MapScreenView";

	private PointF tapPoint;
	private boolean mSearchActive;
	private Location tapLocation;
	
	public MapScreenView(Context context) {
		super(context);
	}

	public MapScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public MapScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
	
	/**
	 * Falls back to the empty bitmap for waypoints without a normal style and for any other kind
	 * of geo data.
	 */
	@Override
	public Bitmap getGeoDataIcon(GeoData geoData) {
		Bitmap image = Images.IMAGE_EMPTY_B;
		
		if (geoData instanceof Waypoint) {
			Waypoint wp = ((Waypoint)geoData);
			if (wp.styleNormal != null) {
				image = wp.styleNormal.getIcon();
			}
		} else if (geoData instanceof Track) {
			image = UtilsTracks.getIconDark(((Track)geoData).getType());
		}
		return image;
	}

	@Override
	public void onMapTapLong(PointF point, Location locationReal) {
		// A non-null result means the tap counts as a tap on the screen centre, so the address is
		// looked up for the map centre and not for the touched location.
		tapPoint = isScreenCenterTap(point.x, point.y);
		if (tapPoint != null) 
			tapLocation = mapContent.getActualMapLayer().getLocationCentre();
		else {
			tapPoint = new PointF(point.x, point.y); 
			tapLocation = locationReal;
		}
		// Works on a copy because correctPointPosition shifts its argument in place, while
		// tapPoint must keep view coordinates for the check below.
		final PointF p = new PointF(tapPoint.x, tapPoint.y);
		correctPointPosition(p);
		final RelativeLayout view = new RelativeLayout(Settings.getCurrentActivity());
		// The empty layout is only an anchor: a 50 by 2 pixel box centred on the tap in screen
		// coordinates, which the popup positions itself against.
		view.layout((int)p.x - 25, (int)p.y - 1, (int)p.x + 25, (int)p.y + 1);
		final PopupAction pa = new PopupAction(view);

		ActionItem aiMain = new ActionItem(Images.getImageD(R.drawable.ic_search_default));
		// tapPoint differs from the raw tap only when the centre snap was applied, and then the
		// text says the map centre is being loaded.
		aiMain.setText(context.getString(tapPoint.equals(point.x, point.y) ? R.string.loading : R.string.loading_map_center));
		pa.addActionItem(aiMain);
		pa.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mSearchActive = false;
			}
		});
		// The flag is set after show and cleared by the dismiss listener. onPostExecute then skips
		// the result popup if the user closed the loading popup first.
		pa.show();
		mSearchActive = true;
		// The location is copied into a final local because the tapLocation field can be
		// overwritten by another long tap while the lookup is still running.
		final Location taskLocation = tapLocation;

		new AsyncTask<Void, Void, String>() {
			// Written in doInBackground and read later on the UI thread by the click handler; it
			// always holds either the first geocoded result or a placeholder waypoint.
			private Waypoint wpt;
			
			@Override
			protected String doInBackground(Void... params) {
				String address = null;
				
				// first check for online capabilities
				if (!UtilsHttp.isOnline()) {
					address = getUnknown();
				} else {
					// look up the address of the tapped location
					ArrayList<Waypoint> waypoints = UtilsGeo.handleAddress(
							UtilsGeo.getAddressList(taskLocation.getLatitude(), taskLocation.getLongitude()));
					// Only the first geocoded waypoint is used. With no results, or while offline,
					// the placeholder waypoint is named with the unknown-address text.
					if (waypoints.size() > 0) {
						wpt = waypoints.get(0);
						address = UtilsGeo.getAddress(wpt, 1);
					} else {
						address = getUnknown();
					}
				}
				return address;
			}

			private String getUnknown() {
				String address = Settings.getCurrentActivity().getString(R.string.unknown_address);
				wpt = new Waypoint(address);
				return address;
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (!mSearchActive)
					return;
				
				pa.dismiss();
				final PopupAction pa2 = new PopupAction(view);

				ActionItem aiMain = new ActionItem();
				aiMain.setText(result);
				aiMain.setIcon(Images.getImageD(R.drawable.ic_address_default));
				aiMain.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wpt.setLocation(taskLocation, true);
						// This source marker makes doSelection hide the edit and delete tools when
						// the waypoint is selected again.
						wpt.addParameter("SOURCE_MAP_TEMP", 7);
						pa2.dismiss();

						Activity activity = Settings.getCurrentActivity();
						ArrayList<DataInfo> data = new ArrayList<DataInfo>();
						
						UtilsWaypoints.addDataInfoAddNew(activity, data, wpt);
						// In path edit mode the dialog offers adding the point to the path;
						// otherwise it offers compass guidance, whose extra action centres the map
						// on the waypoint.
						if (((MainActivity)A.getMain()).isPanelModePathEdit())
							UtilsWaypoints.addDataInfoAddToPath(activity, data, wpt);
						else
							UtilsWaypoints.addDataInfoCompassGuide(activity, data, wpt, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									UtilsGeoData.showWaypointOnMap(wpt);
								}
							});
						UtilsWaypoints.addDataInfoExternal(activity, data, wpt);

						wpt.showInfoDialog(activity, UtilsGeoData.getWaypointIcon(wpt), data);
					}
				});
				pa2.addActionItem(aiMain);
				pa2.show();
			}
		}.execute();
	}

	@Override
	public void onMapTapDouble(PointF point, Location locationReal) {
		// disable navigation panels
		((MainActivity)A.getMain()).showPanels(false, 0);
	}

	@Override
	public void doSelection(PointF point, final GeoData geoData) {
		// Selecting empty space does nothing.
		if (geoData == null)
			return;
		
		final Activity activity = Settings.getCurrentActivity();
		if (geoData instanceof Waypoint) {
			Waypoint wpt = (Waypoint)geoData;
			
			// load the full waypoint if it comes from the database
			if (DbWaypoint.isWaypointFromDatabase(wpt)) {
    			int id = DbWaypoint.getWaypointDbId(wpt.id);
    			DbWaypoint dbWaypoint = A.getDbGeoData().getDbWaypoint(id);
    			Waypoint fullWpt = dbWaypoint.getWaypointFull(wpt.id);
    			dbWaypoint.closeDb();
    			// keep the displayed styles if the loaded waypoint has none
    			if (fullWpt.styleNormal == null) {
    				fullWpt.styleNormal = wpt.styleNormal;
    				fullWpt.styleHighlight = wpt.styleHighlight;
    			}
    			wpt = fullWpt;
			} 
			
			boolean showEditDeleteActions = true;
			// Geocaching waypoints and temporary map-tap waypoints get no edit or delete actions,
			// decided by the prefix of parameter 7.
			if (wpt.getParameter(7) != null && 
					(wpt.getParameter(7).startsWith("SOURCE_GEOCACHING_WAYPOINT") 
					|| wpt.getParameter(7).startsWith("SOURCE_MAP_TEMP"))) 
				showEditDeleteActions = false;
			
			final ArrayList<DataInfo> dataPanel = new ArrayList<DataInfo>();
			UtilsWaypoints.addDataInfoGeocaching(activity, dataPanel, wpt);
			UtilsWaypoints.addDataInfoMap(activity, dataPanel, wpt, null);
			// Path edit mode replaces the compass and tools entries with a single add-to-path
			// entry; the external entry is added in both modes.
			if (((MainActivity)A.getMain()).isPanelModePathEdit())
				// this is in path edit mode
				UtilsWaypoints.addDataInfoAddToPath(activity, dataPanel, wpt);
			else {
				UtilsWaypoints.addDataInfoCompassGuide(activity, dataPanel, wpt, null);
				UtilsWaypoints.addDataInfoTools(activity, dataPanel, wpt, showEditDeleteActions,
						true, true, null, true, showEditDeleteActions, null);
			}
			UtilsWaypoints.addDataInfoExternal(activity, dataPanel, wpt);

			wpt.showInfoDialog(activity, UtilsGeoData.getWaypointIcon(wpt), dataPanel);
			
		} else if (geoData instanceof Track) {
			final Track track = (Track)geoData;
			// Here the caller's point itself is shifted to screen coordinates, because no copy is
			// made.
			correctPointPosition(point);
			final RelativeLayout view = new RelativeLayout(Settings.getCurrentActivity());
			view.layout((int)point.x - 25, (int)point.y - 1, (int)point.x + 25, (int)point.y + 1);
			final PopupAction pa = new PopupAction(view);

			UtilsGeoData.addActionItemInfo(pa, track.getName(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					track.showInfoDialog(Settings.getCurrentActivity(), 
							Images.getImageB(UtilsTracks.getIconLight(track.getType())), null);
				}
			});
			
			// Guidance controls are hidden during path editing. The toggle compares the guided
			// track by identity, so only this exact Track object counts as already guided.
			if (!((MainActivity)A.getMain()).isPanelModePathEdit()) {
				Guide guide = A.getGuidingContent().getGuide();
				if (guide instanceof TrackGuide && ((TrackGuide)guide).getTrack() == track) {
					ActionItem aiGuide = new ActionItem();
					aiGuide.setText(Settings.getCurrentActivity().getString(R.string.guide_off));
					aiGuide.setIcon(Images.getImageD(R.drawable.ic_guide_off_default));
					aiGuide.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							A.getGuidingContent().guideStop();
							A.getMapContent().repaint();
							pa.dismiss();
						}
					});
					pa.addActionItem(aiGuide);
				} else {
					ActionItem aiGuide = new ActionItem();
					aiGuide.setText(Settings.getCurrentActivity().getString(R.string.guide_on));
					aiGuide.setIcon(Images.getImageD(R.drawable.ic_guide_on_default));
					aiGuide.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TrackGuide guide = new TrackGuide(track);
							// Guidance starts from the track point nearest to the current
							// position, not from the track's first point.
							guide.setActualWaypointToNearest();
							A.getGuidingContent().guideStart(guide);
							A.getMapContent().repaint();
							pa.dismiss();
						}
					});
					pa.addActionItem(aiGuide);
				}
			}
			
			pa.show();
		}
	}
	
	/**
	 * Converts view coordinates to screen coordinates by adding the view's left offset and the
	 * space above it. For example, with an 800 pixel screen height, a 700 pixel view and a tap at
	 * y 100, the result is y 200.
	 */
	private void correctPointPosition(PointF p) {
		Logger.d(TAG, "correctPointPosition(" + p.x + ", " + p.y + ")");
		
		// correct absolute x,y position
		p.x += getLeft();
		p.y += (Const.SCREEN_HEIGHT - getHeight());

	    Logger.d(TAG, " to - " + p.x + ", " + p.y);
	}
}
