/*
 * Turns parsed NMEA messages from the waypoint stream into map points for its AprsWaypointDevice.
 * GGA fixes become a green-circle point added through sendPoint; WPL and PKWDWPL waypoints become
 * named points that update pointSensor and go to the map only while an activity is current. Other
 * message types are ignored, and waypoints with invalid coordinates are only logged.
 */
package app.bluetooth.device;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.geo.intent.PointUtils;
import app.locus.util.AppHelpers;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import geometry.LocationUtils;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import weltatra.android.locus.R;
import nmea.NmeaMessagePkwdwpl;
import nmea.NmeaMessageWpl;
import nmea2.MessageListener;

public final class
PointDataListener extends MessageListener {

    /* Link to outer class */
    public final AprsWaypointDevice owner;

	public PointDataListener(AprsWaypointDevice owner) {
        // Passes false to MessageListener.
        super(false);
        this.owner = owner;

	}

	@Override
	public final void onMessage(NmeaMessage message) {
        ILogger debug = LoggerDefault.INSTANCE;
		if (message instanceof GgaMessage) {
			// Invalid GGA fixes are dropped without a log entry.
			Location loc = AppHelpers.toLocation((GgaMessage) message);
			if (LocationUtils.isValid(loc)) {
                // Named "BT " plus the localized location string, so all GGA fixes share one name.
                Point point = new Point("BT " + ResourceUtils.getStringRes(R.string.location), loc);
				// Assigns a hash id before the point leaves this method.
				PointUtils.assignHashId(point);
				PointUtils.setStyle2(point, "Circle, Green.png", null);
				// GGA points skip pointSensor and the activity check, going straight to the layer.
				owner.sendPoint(point);
			}
		} else if (message instanceof NmeaMessageWpl) {
            Point point = null;
            NmeaMessageWpl messageNmeaWpl = (NmeaMessageWpl) message;
            Location location = new Location();
            location.y(((NmeaMessageWpl) message).latitude);
            location.A(((NmeaMessageWpl) message).longitude);

            // Only the two coordinates are filled before the check, so validity depends on them
            // alone.
            if (!LocationUtils.isValid(location)) {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 3) {
                    ILogger tmp = Logger.instance;
                    ILogger logger = (tmp != null) ? tmp : debug;
                    String buildTag = Logger.buildTag((LogCategory) category, null);
                    logger.debug(buildTag, "toPoint(" + messageNmeaWpl + "), invalid location", null);
                }
            } else {
                point = new Point(messageNmeaWpl.name, location);
                PointUtils.assignHashId(point);
            }

            if (point != null) {
                // The sensor value is updated even when no activity is shown; the map layer is
                // touched only when one is.
                owner.pointSensor.setValue(point);
                if (AppContextHolder.getCurrentActivity() != null) {
                    owner.sendPoint(point);
                }
            }
        }

        else if (message instanceof NmeaMessagePkwdwpl) {
            Point point = null;
            NmeaMessagePkwdwpl messageNmeaPkwdWpl = (NmeaMessagePkwdwpl) message;
            Location location = new Location();
            location.y(((NmeaMessagePkwdwpl) message).latitude);
            location.A(((NmeaMessagePkwdwpl) message).longitude);
            if (!LocationUtils.isValid(location)) {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 3) {
                    ILogger tmp = Logger.instance;
                    ILogger logger = (tmp != null) ? tmp : debug;
                    String buildTag = Logger.buildTag((LogCategory) category, null);
                    logger.debug(buildTag, "toPoint(" + messageNmeaPkwdWpl + "), invalid location", null);
                }
            } else {
                // Boxed so an invalid float becomes null and the speed is left unset.
                Float speed = Float.valueOf(messageNmeaPkwdWpl.speed);
                if (!StringUtils.isValidFloat(speed)) {
                    speed = null;
                }
                // For example 10 knots becomes 5.144445.
                if (speed != null) {
                    // knots to metres per second
                    location.I(speed.floatValue() * 0.5144445f);
                }
                // Course and altitude are copied without a validity check, unlike speed.
                location.q(((NmeaMessagePkwdwpl) message).course);
                location.p(((NmeaMessagePkwdwpl) message).altitude);
                point = new Point(messageNmeaPkwdWpl.name, location);
                PointUtils.assignHashId(point);
            }
            if (point != null) {
                owner.pointSensor.setValue(point);
                if (AppContextHolder.getCurrentActivity() != null) {
                    owner.sendPoint(point);
                }
            }
        }

	}

}
