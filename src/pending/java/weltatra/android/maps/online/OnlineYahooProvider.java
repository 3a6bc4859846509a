/*
 * Tile provider with 256-pixel tiles whose request coordinates count y from the opposite edge and
 * send the zoom as 26 minus the reference zoom, so 10 becomes 16.
 */
package weltatra.android.maps.online;

public class OnlineYahooProvider extends OnlineProvider {
	
	public OnlineYahooProvider(int id, String providerName, String providerDesc, String mode, int minZoom, int maxZoom, String prefix) {
		super(id, providerName, providerDesc, mode, minZoom, maxZoom, 256, prefix);
	}

	@Override
	protected String getCoordinatePart(int x, int y, int referenceZoom) {					
		return "&x=" + x + "&y=" + (((mapWidthInTilesAtZoom[referenceZoom] / 2) - y - 1)) + "&z=" + getZoomPart(referenceZoom);
	}
	
	@Override
	public int getZoomPart(int referenceZoom) {
		return 26 - referenceZoom;
	}
}
