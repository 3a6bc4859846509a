/*
 * Data holder for a KML list style: how list items behave, a maximum item count, and an untyped
 * list of item icons, each pairing a state with an icon URL.
 */
package com.dradenia.locus.data.kml.styles;

import com.dradenia.locus.data.kml.KmlObject;

import java.util.ArrayList;

public final class KmlListStyle extends KmlObject {
	
	public enum ListItemType {
		CHECK,
		CHECK_OFF_ONLY,
		CHECK_HIDE_CHILDREN,
		RADIO_FOLDER,
	}
	
	public static final class ItemIcon {
		
		public enum State {
			OPEN,
			CLOSED,
			ERROR,
			FETCHING0,
			FETCHING1,
			FETCHING2,
		}
		
		public State state;
		
		public String url;
	}
	
	public ListItemType itemType;
	
	public int maxItems;
	
	public ArrayList itemIcons;

	protected KmlListStyle() {
		super(null);
	}

}
