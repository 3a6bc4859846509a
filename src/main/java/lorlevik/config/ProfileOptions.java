package lorlevik.config;

import app.cycling.metrics.BikeMetricsRule;
import app.cycling.metrics.CyclingProfile;
import app.flags2.RouteUtils;
import options.ProfileOptionDescriptor;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import java.util.Map;

public abstract class ProfileOptions {
    /**
     * Maps each option name to its handler. Three keys share BikeMetricsRule and differ only by
     * its constructor argument.
     */
    public static final Map profileOptions = MapsKt.mapOf(new Pair[]{
        new Pair("power", new BikeMetricsRule(1)),
        new Pair("difficulty", new CyclingProfile()),
        new Pair("walking_speed", new BikeMetricsRule(2)),
        new Pair("speed", new BikeMetricsRule(0))
    });

    /**
     * From its caller (OfflineRouter): the kind of each routing param key of the bundled params
     * config, a switch with its default (Flag) or a value on the -1..1 scale (Choice). Built when
     * OfflineRouter first reads it, from the same config that it loads for every request.
     */
    public static final Map<String, ProfileOptionDescriptor> map =
            ProfileOptionDescriptor.fromConfig(RouteUtils.loadParamsConfig());
}
