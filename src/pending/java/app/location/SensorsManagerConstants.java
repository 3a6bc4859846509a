package app.location;

import com.dradenia.android.sensors.utils.PrefsSensors$PREF_CLICK_SENSORS_MANAGER$1;

import app.values.LazyValue;
import app.cache.CacheConfig;

import weltatra.android.locus.R;

public abstract class SensorsManagerConstants {

    /**
     * Shared static instances, created once when the class loads.
     */
    public static final LazyValue sensorsCache = new LazyValue(new CacheConfig(6));

    public static final PrefsSensors$PREF_CLICK_SENSORS_MANAGER$1 clickPref = new PrefsSensors$PREF_CLICK_SENSORS_MANAGER$1(R.string.sen_sensors_manager, R.string.sen_sensors_manager_desc);
}
