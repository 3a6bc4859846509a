package com.dradenia.locus.data.kml.styles;

import com.dradenia.locus.data.kml.KmlObject;

/**
 * Base of the KML style selectors: a &lt;Style&gt; ({@link KmlStyle}) or a &lt;StyleMap&gt;
 * ({@link KmlStyleMap}), both referenced by their id.
 */
public abstract class KmlStyleSelector extends KmlObject {

	protected KmlStyleSelector(String id) {
		super(id);
	}
}
