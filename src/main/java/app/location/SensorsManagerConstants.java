/*
 * Holds two shared sensors-manager constants: a lazily created cache built from CacheConfig(6),
 * and a preference click handler using the manager's title and description strings.
 */
package app.location;

import com.dradenia.android.sensors.utils.SensorsManagerPrefOnClick;

import app.values.LazyValue;
import app.cache.CacheConfig;

import weltatra.android.locus.R;

public abstract class SensorsManagerConstants {

    public static final LazyValue sensorsCache = new LazyValue(new CacheConfig(6));

    public static final SensorsManagerPrefOnClick clickPref = new SensorsManagerPrefOnClick(R.string.sen_sensors_manager, R.string.sen_sensors_manager_desc);
}
