/*
 * Plain holder for a KML balloon style's colors, text and display mode, created with no id.
 */
package com.dradenia.locus.data.kml.styles;

import com.dradenia.locus.data.kml.KmlObject;

public final class KmlBalloonStyle extends KmlObject {
	
	public static enum DisplayMode {
		DEFAULT,
		HIDE,
	}

	public int bgColor;
	
	public int textColor;
	
	public String text;
	
	public DisplayMode displayMode;
	
	protected KmlBalloonStyle() {
		super(null);
	}
}
