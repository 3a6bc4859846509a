/*
 * Shows the map background in a WebView that loads a bundled HTML page with JavaScript enabled and
 * steers it only by loading javascript: URLs. The ready flag, false after construction, gates
 * every such call as well as drawContent2. On each content draw the page is recentred on the map
 * controller's centre, the WebView paints itself onto the given canvas, and screen overlays and
 * scale bars are drawn over it. onContentUpdated pushes the current zoom and, when the overlay is
 * enabled, its script.
 */
package weltatra.android.locus.core.maps.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.views.ProFeatureViewBuilder;

import locus.api.objects.extra.j;

import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.MapScale;
import weltatra.android.locus.core.maps.overlays.MapOverlay;
import weltatra.android.locus.core.maps.overlays.MapOverlayManager;
import weltatra.android.locus.core.utils.AppContext;

public class WebViewMapScreenBg extends WebView implements MapBackground {

	boolean ready;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewMapScreenBg(Context context) {
		super(context);
		initWebView();
	}

	public WebViewMapScreenBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Until ready becomes true, setZoom, setVariables, onContentUpdated and drawContent2 all
		// return without doing anything.
		ready = false;
		
		setFocusable(false);
		setClickable(false);
		setOnTouchListener(new WebViewTouchListener(this));

		// initialise webview settings
		getSettings().setJavaScriptEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// The page HTML is read from app assets and loaded with no base URL and no history URL.
		setWebViewClient(new WebViewBgClient(this));
		loadDataWithBaseURL(null, ProFeatureViewBuilder
				.readAsset("various/google_map_view.html"), "text/html", "utf-8", null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (AppContext.getMapScreen() != null)
			AppContext.getMapScreen().drawScreen(this, canvas);
	}

	public void setZoom(int zoom) {
		// The page's zoom is offset by 8 from the app zoom, so app zoom 14 becomes setZoom(6).
		if (ready)
			loadUrl("javascript:setZoom(" + (zoom - 8) + ")");
	}

	public void setVariables(String input) {
		if (ready)
			loadUrl(input);
	}

	@Override
	public final void onContentUpdated() {
		// refresh zoom and overlay script
		if (ready) {
			setZoom(AppContext.getMapScreen().getMapController().getZoom());
			MapOverlay moh = MapOverlayManager.getInstance().getOverlay();
			if (moh.isEnabled())
				setVariables(moh.getScript().getText());
		}
	}

	/**
	 * Draw inner map content onto the canvas
	 * @param c canvas to draw to
	 * @param mc map controller
	 * @param mapDrawer map drawer
	 */
	@Override
	public final void drawContent2(Canvas c, MapController mc, MapDrawer mapDrawer) {
		try {
			// check if we are ready
			if (mc == null || !ready)
				return;

			// map scale
			MapScale mapScale = AppContext.getMapScale();

			// center web map on current map center
			j center = MapController.getCenter();
			// Recentring happens on every draw, before super.draw paints the page.
			loadUrl("javascript:centerAt(" + center.f() + ","
					+ center.g() + ")");

			// draw inner content of the map view
			super.draw(c);

			// draw screen overlays
			mc.drawOverlays(c, MapViewport.screenCenterX, MapViewport.screenCenterY);

			if (mapScale.isVisible(mapDrawer)) {
				// Scale levels 9 down to 1 are each drawn at the screen centre, then as a bar.
				for (int i = 9; i > 0; i--) {
					AppContext.getMapScale().drawScaleAt(c, MapViewport.screenCenterX,
							MapViewport.screenCenterY, i);
					AppContext.getMapScale().drawScale(c, mapDrawer, i);
				}

				// refresh drawing - release matrix object
				c.setMatrix(null);
			}
		} catch (Exception e) {
			Logger.exception("WebViewMapScreenBackground", "drawContent()", e);
		}
	}
	
	@Override
	public final void redraw() {
		postInvalidate();
	}
}
