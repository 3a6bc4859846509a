/*
 * Base for KML styles that carry a color. Subclasses pass each child tag to parseTag, which fills
 * color and colorMode. getColor then returns either the stored color or, in random mode, a varied
 * copy of it.
 */
package com.dradenia.locus.data.kml.styles;

import android.graphics.Color;

import com.dradenia.locus.data.kml.KmlObject;
import com.dradenia.locus.data.kml.KmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class KmlColorStyle extends KmlObject {
	
	public enum ColorMode {
	    NORMAL,
	    RANDOM
	}
	
	private int color = 0xffffffff;
	
	private ColorMode colorMode = ColorMode.NORMAL;
	
	protected KmlColorStyle(String id) {
		super(id);
	}
	
	/**
	 * Returns true only when the tag was color or colorMode and its text was consumed, so callers
	 * try their own tags on false. Any colorMode text other than random, in any case, gives
	 * NORMAL.
	 */
	protected static boolean parseTag(KmlColorStyle style, String name, XmlPullParser parser) throws IOException, XmlPullParserException {
		if (name.equalsIgnoreCase("color")) {
			style.color = KmlUtils.parseColor(parser.nextText());
		} else if (name.equalsIgnoreCase("colorMode")) {
            if (parser.nextText().equalsIgnoreCase("random")) {
                style.colorMode = ColorMode.RANDOM;
            } else {
                style.colorMode = ColorMode.NORMAL;
            }
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * In RANDOM mode, each of red, green and blue that equals 0xff is replaced on every call by a
	 * random 0 to 254, and alpha is kept. For example, 0xff00ffff keeps red 0 and randomizes green
	 * and blue.
	 */
	public final int getColor() {
		if (colorMode == ColorMode.RANDOM) {
			int r = Color.alpha(color);
			r = Color.red(color);
			if (r == 0xff) {
				r = (int) (Math.random() * 0xff);
			}
			int g = Color.green(color);
			if (g == 0xff) {
				g = (int) (Math.random() * 0xff);
			}
			int b = Color.blue(color);
			if (b == 0xff) {
				b = (int) (Math.random() * 0xff);
			}
			return Color.argb(Color.alpha(color), r, g, b);
		} else {
			return color;
		}
	}
	
}
