/*
 * Builds a test text from a single sample point placed 0.001 degrees off the last known location
 * on both coordinates, formatted by the VERSION_2 list generator.
 */
package com.dradenia.locus.basic.features.zenvaRio;

import java.util.ArrayList;

import altitude.LocationTracker;

import app.core5.ResultHandler;
import app.feedback.NotificationHelper;
import app.navigation.voice.Condition;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

/**
 * Provides sample content with a test point near the last known location.
 */
public final class ZenvaRioPreview extends NotificationHelper {
    @Override
    public final String getTtsTestText() {
        // prepare test poi
        final ArrayList tmpList = new ArrayList<>();
        final Location locLast;
        locLast = LocationTracker.getLastLocation(true);
        // Z and E0 of the last location each get 0.001 added, so the point always sits close to
        // the user.
        final Point tmp = new Point("Locus", new Location(
                locLast.Z + 0.001,
                        locLast.E0 + 0.001));
        tmpList.add(tmp);

        String ret = ResultHandler.getGenerator(Condition.VERSION_2).formatList(tmpList);
        // A null result from the formatter becomes an empty string, so callers never receive null.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
}
