package addmaps;

import app.util13.AppUtils;
import maps.MapStateListener;
import maps.MapValidity;

/**
 * The map-validity callback of the first commit's MapSourceMenuHandler, lines unchanged: the
 * handler was also a MapStateListener, but no file of this version declares that listener or
 * calls onValidityChanged, so the callback stays out of the build.
 */
final class MapSourceMenuHandlerUnbuiltCases implements MapStateListener {
    final MapManagerScreen screen;

    MapSourceMenuHandlerUnbuiltCases(MapManagerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onValidityChanged(MapValidity validity) {
        // Every state other than VALID is ignored.
        if (validity == MapValidity.VALID) {
            AppUtils.openItem(this.screen.host, 10060L, 8);
        }
    }
}
