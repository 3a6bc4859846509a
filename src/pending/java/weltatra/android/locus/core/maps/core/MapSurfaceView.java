/*
 * Hosts an OpenGL surface whose frames are drawn by a MapRenderer created and attached in the
 * constructor.
 */
package weltatra.android.locus.core.maps.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MapSurfaceView extends GLSurfaceView {

	private MapRenderer renderer;

	public MapSurfaceView(Context context) {
		super(context);
		renderer = new MapRenderer();
		setRenderer(renderer);
	}
}
