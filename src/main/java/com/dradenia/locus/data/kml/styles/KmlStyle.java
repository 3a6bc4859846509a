package com.dradenia.locus.data.kml.styles;

/**
 * A KML &lt;Style&gt; selector; a style map entry points at one (by its id in
 * {@link KmlStyleMap.StyleEntry#value}, resolved into {@link KmlStyleMap.StyleEntry#style}).
 */
public final class KmlStyle extends KmlStyleSelector {

	public KmlStyle(String id) {
		super(id);
	}
}
