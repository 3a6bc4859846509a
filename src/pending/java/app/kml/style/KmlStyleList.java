package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

import java.util.ArrayList;

/**
 * Style base holding a raw item list; the list starts out null.
 */
public final class KmlStyleList extends KmlStyleBase {
	public ArrayList items;

    public KmlStyleList(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
