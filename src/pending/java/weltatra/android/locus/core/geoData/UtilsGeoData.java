/*
 * Static helpers that connect waypoints and tracks to map layers, waypoint databases and guidance.
 * Database waypoints are drawn in a PointMapItem layer registered in A's map item manager under
 * the database name, and all other waypoints share one temporary layer. When a helper obtains a
 * DbWaypoint it closes it after use. Updating a waypoint restarts guidance if it is the current
 * target, and removing a temporary waypoint stops that guidance.
 */
package weltatra.android.locus.core.geoData;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.maps.mapItems.PointMapItem;

public class UtilsGeoData {

	/**
	 * Map item manager key for the shared layer of non-database waypoints, which is created with
	 * the question icon.
	 */
	private static final String TEMP_POINT_MAP_ITEM = "TEMP_POINT_MAP_ITEM";
	
	/**
	 * Does nothing if the temporary layer was never created. Otherwise the waypoint is removed,
	 * and guidance stops if it was the target.
	 */
	public static void removeTempWaypointFromMap(long pointId) {
		PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(TEMP_POINT_MAP_ITEM);
		if (pmi != null) {
			pmi.removeWaypoint(pointId);
			disableGuide(pointId);
		}
	}
	
	public static boolean isTempWaypointOnMap(long pointId) {
		PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(TEMP_POINT_MAP_ITEM);
		return pmi == null ? false : pmi.isWaypointVisible(pointId);
	}
	
	/**
	 * For a database waypoint that is not yet visible, it is marked visible and the stored copy is
	 * added to its database's layer, and that layer is created with the database icon if missing.
	 * If the database cannot be opened, it returns before marking anything.
	 */
	public static void showWaypointOnMap(Waypoint wpt) {
		if (DbWaypoint.isWaypointFromDatabase(wpt)) {
			if (!DbWaypoint.isWaypointVisible(wpt.id)) {
				 DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(wpt.id));
				 if (db == null) return;
				 DbWaypoint.setWaypointVisible(wpt.id, true);
				 PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
					if (pmi == null) {
						pmi = new PointMapItem(db.getIcon());
						A.getMapItemManager().addItem(db.getName(), pmi, 2);
					}
					pmi.addWaypoint(db.getWaypointSimple(wpt.id));
				 db.closeDb();
			}
			
		} else {
			PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(TEMP_POINT_MAP_ITEM);
			if (pmi == null) {
				pmi = new PointMapItem(Images.getIconMapNormal("question.png"));
				A.getMapItemManager().addItem(TEMP_POINT_MAP_ITEM, pmi, 2);
			}
			// The visibility check keeps the same waypoint from being added twice to the temporary
			// layer.
			if (!pmi.isWaypointVisible(wpt.id)) {
				pmi.addWaypoint(wpt);
			}
		}
	}

	/**
	 * The database waypoint is saved with the given icon, and if visible its stored copy is added
	 * to the layer again. The guidance check that follows runs for any waypoint, so a changed
	 * target also updates guidance for non-database waypoints.
	 */
	public static void updateDbWaypoint(Waypoint wpt, String icon) {
		if (DbWaypoint.isWaypointFromDatabase(wpt)) {
			DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(wpt.id));
			if (db != null) {
				db.updateWaypoint(wpt, icon);
				if (DbWaypoint.isWaypointVisible(wpt.id)) {
					PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
					if (pmi == null) {
						pmi = new PointMapItem(db.getIcon());
						A.getMapItemManager().addItem(db.getName(), pmi, 2);
					}
					pmi.addWaypoint(db.getWaypointSimple(wpt.id));
				}
				db.closeDb();
			}
		}
		// check if there is need to change guide target
		Waypoint wptTarget = A.getGuidingContent().getTargetWaypoint();
		if (wptTarget != null && wptTarget.id == wpt.id) {
			A.getGuidingContent().guideStart(wpt);
			A.getMapContent().repaint();
		}
	}
	
	/**
	 * The id returned by the insert is used both to mark the waypoint visible and to fetch the
	 * stored copy drawn on the layer.
	 */
	public static void addWaypoint(int dbId, Waypoint wpt) {
		DbWaypoint db = A.getDbGeoData().getDbWaypoint(dbId);
		if (db != null) {
			int id = db.addWaypoint(wpt, null);
			DbWaypoint.setWaypointVisible(id, true);
			
			PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(db.getName());
			if (pmi == null) {
				pmi = new PointMapItem(db.getIcon());
				A.getMapItemManager().addItem(db.getName(), pmi, 2);
			}
			pmi.addWaypoint(db.getWaypointSimple(id));
			
			db.closeDb();
		}
	}
	
	public static void disableGuide(long pointId) {
		Waypoint wptTarget = A.getGuidingContent().getTargetWaypoint();
		if (wptTarget != null && wptTarget.id == pointId) {
			A.getGuidingContent().guideStop();
			A.getMapContent().repaint();
		}
	}

	/**
	 * Names longer than 10 characters are cut to their first 8 plus "...", so a 12-character name
	 * becomes 11 characters.
	 */
	public static void addActionItemInfo(final PopupAction pa, String trcName, final View.OnClickListener list) {
		String shortName = trcName;
		if (trcName.length() > 10) {
			shortName = trcName.substring(0, 8) + "...";
		}
		
		// info action item labelled with the shortened name
		ActionItem aiInfo = new ActionItem();
		aiInfo.setIcon(Images.getImageD(R.drawable.ic_info_default));
		aiInfo.setText(shortName);
		// The popup is dismissed before the click is passed on to the caller's listener.
		aiInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pa.dismiss();
				list.onClick(v);
			}
		});
		pa.addActionItem(aiInfo);
	}
	
	/**
	 * The icon comes from the waypoint's own style first, then from its database, and the question
	 * icon is used when neither applies.
	 */
	public static Bitmap getWaypointIcon (Waypoint wpt) {
		Bitmap icon = Images.getIconMapNormal("question.png");
		if (wpt.styleNormal != null) {
			icon = wpt.styleNormal.getIcon();
			
		} else if (DbWaypoint.isWaypointFromDatabase(wpt)) {
			DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(wpt.id));
			if (db != null) {
				icon = db.getIcon();
				db.closeDb();
			}
		}
		return icon;
	}

	/**
	 * The dialog is opened over the current activity with the light icon for the track's type and
	 * an empty right panel.
	 */
	public static void showTrackDialog(Track t) {
		Activity activity = Settings.getCurrentActivity();

		ArrayList<DataInfo> rightPanel = new ArrayList<DataInfo>();

		// open up the dialog with some abstract data
		t.showInfoDialog(activity, Images.getImageB(UtilsTracks.getIconLight(t.getType())), rightPanel);
	}
}
