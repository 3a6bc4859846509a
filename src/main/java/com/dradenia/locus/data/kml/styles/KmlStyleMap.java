/*
 * Style selector holding an entry list, created empty, where each entry ties a NORMAL or HIGHLIGHT
 * key to a style value and a style.
 */
package com.dradenia.locus.data.kml.styles;

import java.util.ArrayList;

public final class KmlStyleMap extends KmlStyleSelector {
	
	public static enum Key {
        NORMAL,
		HIGHLIGHT
	}
	
	public static final class StyleEntry {
		
		public Key key;
		
		public String value;
		
		public KmlStyle style;
	}
	
	public ArrayList entries;

	public KmlStyleMap(String id) {
		super(id);
		entries = new ArrayList();
	}

}
