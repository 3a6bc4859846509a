package lorlevik.config;

import app.cycling.metrics.BikeMetricsRule;
import app.cycling.metrics.CyclingProfile;

import app.values.Pair2;

import app.locus.core.BackupScheduler;

import java.util.Map;

public abstract class ProfileOptions {
    /**
     * Maps each option name to its handler. Three keys share BikeMetricsRule and differ only by
     * its constructor argument.
     */
    public static final Map profileOptions = BackupScheduler.mapOf(new Pair2[]{
        new Pair2("power", new BikeMetricsRule(1)),
        new Pair2("difficulty", new CyclingProfile()),
        new Pair2("walking_speed", new BikeMetricsRule(2)),
        new Pair2("speed", new BikeMetricsRule(0))
    });
}
