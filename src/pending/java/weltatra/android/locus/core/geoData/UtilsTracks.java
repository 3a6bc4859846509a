/*
 * Keeps one fixed list of track types, each a DataInfo row with an id, a label and a dark icon,
 * filled in once when the class loads. getTrackTypes and getDataInfoForType serve rows from that
 * list, and getIconDark and getIconLight map a type code to its dark bitmap or its light drawable
 * resource id.
 */
package weltatra.android.locus.core.geoData;

import android.graphics.Bitmap;

import java.util.ArrayList;

import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.Images;

public class UtilsTracks {

	/**
	 * Type codes run from 0 to 8 and are matched against DataInfo ids in the list below.
	 */
	public static final int TYPE_NO_TYPE = 0;
	public static final int TYPE_IMPORTED = 1;
	public static final int TYPE_RECORDED = 2;
	public static final int TYPE_DIRECTIONS = 3;
	public static final int TYPE_DRAW_MANUALLY = 4;
	public static final int TYPE_CAR = 5;
	public static final int TYPE_BIKE = 6;
	public static final int TYPE_FOOT = 7;
	public static final int TYPE_AVIATION = 8;
	
	/**
	 * Shared by all callers; getTrackTypes hands out this list itself, so any change to it is seen
	 * everywhere.
	 */
	private static ArrayList<DataInfo> types = new ArrayList<DataInfo>();
	
	static {
		// TYPE_NO_TYPE must stay first, because getDataInfoForType falls back to index 0. It uses
		// the default branch of getIconDark, which gives the empty image.
		types.add(new DataInfo(TYPE_NO_TYPE, "No type", getIconDark(TYPE_NO_TYPE)));
		types.add(new DataInfo(TYPE_IMPORTED, "Imported", getIconDark(TYPE_IMPORTED)));
		types.add(new DataInfo(TYPE_RECORDED, "Recorded", getIconDark(TYPE_RECORDED)));
		types.add(new DataInfo(TYPE_DIRECTIONS, "Directions", getIconDark(TYPE_DIRECTIONS)));
		types.add(new DataInfo(TYPE_DRAW_MANUALLY, "Draw manually", getIconDark(TYPE_DRAW_MANUALLY)));
		types.add(new DataInfo(TYPE_CAR, "Car", getIconDark(TYPE_CAR)));
		types.add(new DataInfo(TYPE_BIKE, "Bike", getIconDark(TYPE_BIKE)));
		types.add(new DataInfo(TYPE_FOOT, "Foot", getIconDark(TYPE_FOOT)));
		types.add(new DataInfo(TYPE_AVIATION, "Aviation", getIconDark(TYPE_AVIATION)));
	}
	
	public static ArrayList<DataInfo> getTrackTypes() {
		return types;
	}
	
	/**
	 * Searches the list in order; an unknown code such as 42 returns the "No type" row rather than
	 * null.
	 */
	public static DataInfo getDataInfoForType(int type) {
		for (DataInfo di : types) {
			if (di.getId() == type) {
				return di;
			}
		}
		
		return types.get(0);
	}
	
	/**
	 * Loads each icon through Images.getAlwaysNeededImage; TYPE_NO_TYPE and unknown codes get the
	 * empty 48-pixel image.
	 */
	public static Bitmap getIconDark(int type) {
		switch (type) {
		case TYPE_IMPORTED:
			return Images.getAlwaysNeededImage(R.drawable.ic_import_alt);
		case TYPE_RECORDED:
			return Images.getAlwaysNeededImage(R.drawable.ic_track_record_alt);
		case TYPE_DRAW_MANUALLY:
			return Images.getAlwaysNeededImage(R.drawable.ic_path_add_new_alt);
		case TYPE_DIRECTIONS:
			return Images.getAlwaysNeededImage(R.drawable.ic_path_directions_alt);
		case TYPE_CAR:
			return Images.getAlwaysNeededImage(R.drawable.ic_car_alt);
		case TYPE_BIKE:
			return Images.getAlwaysNeededImage(R.drawable.ic_cycle_alt);
		case TYPE_FOOT:
			return Images.getAlwaysNeededImage(R.drawable.ic_foot_alt);
		case TYPE_AVIATION:
			return Images.getAlwaysNeededImage(R.drawable.ic_aerial_alt);
		default:
			return Images.getAlwaysNeededImage(R.drawable.img_empty_48);
		}
	}
	
	/**
	 * Returns a drawable resource id and not a bitmap, so callers load the image themselves.
	 */
	public static int getIconLight(int type) {
		switch (type) {
		case TYPE_IMPORTED:
			return R.drawable.ic_import_default;
		case TYPE_RECORDED:
			return R.drawable.ic_track_record_default;
		case TYPE_DRAW_MANUALLY:
			return R.drawable.ic_path_add_new_default;
		case TYPE_DIRECTIONS:
			return R.drawable.ic_path_directions_default;
		case TYPE_CAR:
			return R.drawable.ic_car_default;
		case TYPE_BIKE:
			return R.drawable.ic_cycle_default;
		case TYPE_FOOT:
			return R.drawable.ic_foot_default;
		case TYPE_AVIATION:
			return R.drawable.ic_aerial_default;
		default:
			return R.drawable.img_empty_48;
		}
	}
}
