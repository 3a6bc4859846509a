/*
 * A map screen view that stores itself in the shared instance field when built and passes
 * map-listener callbacks on: object display goes to MapHelper with this view as the target, and
 * pause and resume go to the AppContext singleton.
 */
package weltatra.android.locus.core;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenia.locus.utils.Geometry2.Items.LocusObject;
import locus.api.objects.LocusTrack;
import locus.api.objects.extra.Location;
import weltatra.android.locus.core.maps.MapHelper;
import weltatra.android.locus.core.maps.MapListener2;
import weltatra.android.locus.core.maps.MapScreenView;
import weltatra.android.locus.core.utils.AppContext;

/**
 * Map implementation itself
 */
public class MapView extends MapScreenView implements MapListener2 {

	/**
	 * Every constructor stores this view in instance, so it refers to whichever map view was built
	 * last.
	 */
	public MapView(Context context) {
		super(context);
		instance = this;
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		instance = this;
	}

	/**
	 * These forwarding methods are final, so a subclass cannot change where the callbacks are
	 * routed.
	 */
	@Override
	public final void showObject(LocusObject lo, LocusTrack chp) {
		MapHelper.showObject(this, lo, chp);
	}

	@Override
	public final void showObjects(LocusObject lo, Location p, boolean navigate) {
		MapHelper.showObjects(this, lo, p, navigate);
	}

	@Override
	public final void pauseMap() {
		AppContext.getInstance().pauseMap();
	}

	@Override
	public final void resumeMap() {
		AppContext.getInstance().resumeMap();
	}

}
