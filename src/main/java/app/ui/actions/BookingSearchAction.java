/*
 * Runs one of two point actions as a no-argument callback. Kind 0 shows the geocaching notes for
 * the point. Any other kind opens a Booking.com search built from point.b and the coordinates in
 * point.G0. Both return Unit, and any throwable is passed up unchanged.
 */
package app.ui.actions;

import app.compass.calibration.DeviceUtils;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.geocaching.notes.GeocachingNotesKt;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import java.net.URLEncoder;

public final class BookingSearchAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final BaseDrawerActivity context;
    public final Point point;

    public BookingSearchAction(BaseDrawerActivity baseDrawerActivity, Point point, int type) {
        this.type = type;
        this.context = baseDrawerActivity;
        this.point = point;
    }

    @Override
    public final Object invoke() {
        try {
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            Point point = this.point;
            BaseDrawerActivity context = this.context;
            switch (this.type) {
                case 0:
                    GeocachingNotesKt.showGeocachingNotes(context, point);
                    return unit;
                default:
                    // point.b is URL-encoded as UTF-8 so spaces and reserved characters survive in
                    // the ss query parameter; the coordinates Z and E0 are appended unencoded
                    // through string concatenation.
                    String encoded = URLEncoder.encode(point.b, "UTF-8");
                    Location pointLocation = point.G0;
                    IntentHelper.viewUri(context,
                            "https://www.booking.com/searchresults.html?ss=" + encoded + "&latitude=" + pointLocation.Z
                            + "&longitude=" + pointLocation.E0);
                    return unit;
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw statement only lets the catch block end
            // without a return value.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from URLEncoder) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // itself, not wrapped in a RuntimeException.
        throw (T) thrown;
    }
}
