/*
 * Turns a track's statistics into the ordered rows of a stats list. Distance comes first and is
 * preselected, followed by optional sections for speed and pace, elevation, heart rate, cadence,
 * power, temperature and other figures, each a header row followed by its item rows. A section
 * appears only when the stats hold data for it. Temporary tracks show the time, speed, elevation
 * and energy rows even when those values are empty. The static block builds two composable lambda
 * specs with fixed keys.
 */
package app.chart.track;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import java.util.ArrayList;

import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.activity2.ListItem;
import app.dashboard3.DashboardItems;
import app.context.ResourceUtils;
import app.maps.model.ScreenContentLambda;
import app.prefs.MapPrefHolder;
import app.track4.TrackUtils2;

public abstract class TrackStatsItems {
    public static final androidx.compose.runtime.internal.ComposableLambda headerItemSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda chartItemSpec;

    public static java.util.ArrayList buildStatsItems(Track track) {
        final boolean hasTime;
        final boolean hasSpeed;
        int hasElevation;
        int hasEnergy;
        int showArea;
        int hasSteps;
        // All visibility flags are computed from this stats object before any row is added.
        TrackStats trackStats = track.L0;
        ArrayList items = new ArrayList();
        boolean isTemporaryTrack = TrackUtils2.isTemporaryTrack(track);
        // A temporary track always counts as having time; a saved track needs a positive f.
        if (!isTemporaryTrack && trackStats.f <= 0) {
            hasTime = false;
        } else {
            hasTime = true;
        }
        if (!TrackUtils2.isTemporaryTrack(track) && !(trackStats.Y > 0.0f)) {
            hasSpeed = false;
        } else {
            hasSpeed = true;
        }
        if (!TrackUtils2.isTemporaryTrack(track) && trackStats.I0 == 0.0f && trackStats.K0 == 0.0f) {
            hasElevation = 0;
        } else {
            hasElevation = 1;
        }
        if (!TrackUtils2.isTemporaryTrack(track) && trackStats.O0 <= 0) {
            hasEnergy = 0;
        } else {
            hasEnergy = 1;
        }
        // Area is never offered for temporary tracks; for saved tracks it follows the current
        // value of the gcQuickButton1 preference.
        if (!TrackUtils2.isTemporaryTrack(track)) {
            if ((Boolean) ((PrefBoolean) MapPrefHolder.gcQuickButton1.getValue()).getCurrentValue()) {
                showArea = 1;
            } else {
                showArea = 0;
            }
        } else {
            showArea = 0;
        }
        // Steps ignore the temporary-track rule and depend only on a positive V0.
        if (trackStats.V0 > 0) {
            hasSteps = 1;
        } else {
            hasSteps = 0;
        }
        // The distance row is added unconditionally and marked selected, so the result is never
        // empty.
        ListItem listItem = new ListItem(DashboardItems.distance.id, "");
        listItem.selected = true;
        items.add(listItem);
        if (hasTime) {
            items.add(new ListItem(DashboardItems.trackTime.id, ""));
            items.add(new ListItem(DashboardItems.movingTrackTime.id, ""));
        }
        // Section headers use an id below every item id
        if (hasSpeed || hasTime) {
            // Speed and pace rows appear when either speed or time data exists, so a track with
            // time but no speed still gets them.
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.speed_pace)));
            items.add(new ListItem(DashboardItems.averageSpeed.id, ""));
            items.add(new ListItem(DashboardItems.averageMovingSpeed.id, ""));
            items.add(new ListItem(DashboardItems.maxSpeed.id, ""));
            items.add(new ListItem(DashboardItems.paceAverage.id, ""));
        }
        if (hasElevation != 0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.elevation_altitude)));
            items.add(new ListItem(DashboardItems.elevationUphill.id, ""));
            items.add(new ListItem(DashboardItems.elevationDownhill.id, ""));
            items.add(new ListItem(DashboardItems.distanceUphill.id, ""));
            items.add(new ListItem(DashboardItems.distanceDownhill.id, ""));
            items.add(new ListItem(DashboardItems.maxAltitude.id, ""));
            items.add(new ListItem(DashboardItems.minAltitude.id, ""));
        }
        // The heart rate and cadence sections depend only on f() and e(), not on whether the track
        // is temporary.
        if (trackStats.f() > 0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.heart_rate)));
            items.add(new ListItem(DashboardItems.heartRateAverage.id, ""));
            items.add(new ListItem(DashboardItems.heartRateMax.id, ""));
        }
        if (trackStats.e() > 0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.cadence)));
            items.add(new ListItem(DashboardItems.cadenceAverage.id, ""));
            items.add(new ListItem(DashboardItems.cadenceMax.id, ""));
        }
        // Average power is S0 divided by T0 / 1000, truncated to int. For example, S0 = 36000 and
        // T0 = 120000 give 36000 / 120 = 300. A zero T0 leaves the value 0 and skips the division.
        double d = trackStats.S0;
        int powerAverage = 0;
        if (d > 0.0d) {
            long j = trackStats.T0;
            if (j > 0) {
                powerAverage = (int) (d / (j / 1000.0d));
            }
        }
        // A tiny positive result truncates to 0 and hides the section; for example, S0 = 0.5 with
        // T0 = 1000 gives 0.5, which becomes 0.
        if (powerAverage > 0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.power)));
            items.add(new ListItem(DashboardItems.powerAverage.id, ""));
            items.add(new ListItem(DashboardItems.powerMax.id, ""));
        }
        // W0 is a flag, so the temperature rows show whenever it is set, with no check of the
        // values.
        if (trackStats.W0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.temperature)));
            items.add(new ListItem(DashboardItems.temperatureMin.id, ""));
            items.add(new ListItem(DashboardItems.temperatureMax.id, ""));
        }
        // One header covers energy, steps and area; each of these rows is then added on its own
        // flag, in that order.
        if (hasEnergy != 0 || showArea != 0 || hasSteps != 0) {
            items.add(new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.interesting_stats)));
            if (hasEnergy != 0) {
                items.add(new ListItem(DashboardItems.energyBurned.id, ""));
            }
            if (hasSteps != 0) {
                items.add(new ListItem(DashboardItems.steps.id, ""));
            }
            if (showArea != 0) {
                items.add(new ListItem(DashboardItems.area.id, ""));
            }
        }
        return items;
    }

    static {
        headerItemSpec = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(29), false, -1795548176);
        // Wraps kind 0 of ComposeSemanticsLambda, which draws the add icon avatar.
        chartItemSpec = app.persistent3.ComposableLambdaFactory.instance(new ComposeSemanticsLambda(0), false, -346080921);
    }
}
