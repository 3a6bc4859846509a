package com.dradenia.locus.features.myMaps;

import java.io.Serializable;

/**
 * Descriptive values of one {@link MyMapsFeature}: names, visible zoom range and line style.
 * Serialized together with the feature.
 */
public class MyMapsData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String title;
	public String description;
	public int minZoom;
	public int maxZoom;
	public int lineWidth;
	public int lineColor;
}
