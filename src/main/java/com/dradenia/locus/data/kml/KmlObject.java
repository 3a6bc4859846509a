package com.dradenia.locus.data.kml;

/**
 * Base of the KML data objects (styles, style maps, list and balloon styles): each carries the
 * "id" attribute of its element, or null when the element had none.
 */
public abstract class KmlObject {

	/** The element's "id" attribute; null when not set. */
	public String id;

	protected KmlObject(String id) {
		this.id = id;
	}

	public final String getId() {
		return id;
	}
}
