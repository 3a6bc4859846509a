/*
 * Static holder for shared JSON setup: a date adapter and two LazyValue instances built by
 * SetupFactory. getFailureHandler casts one of them to GeocacheFailureHandler.
 */
package geocaching.auth;

import app.geocache2.GeocacheFailureHandler;
import app.values.LazyValue;

import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco;

import app.jobs.SetupFactory;

public abstract class JsonAdapters {

    public static final UtilsJsonAco.MoshiAdapterDate DATE_ADAPTER;
    public static final LazyValue moshiLazy;
    public static final LazyValue adapterLazy;

    public static GeocacheFailureHandler getFailureHandler() {
        return (GeocacheFailureHandler)JsonAdapters.adapterLazy.getValue();
    }

    static {
        // Parses timestamps to the second, with or without a three-digit milliseconds part.
        DATE_ADAPTER = new UtilsJsonAco.MoshiAdapterDate(new String[] { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS" }, null);
        final SetupFactory moshiFactory = new SetupFactory(10);
        moshiLazy = new LazyValue(moshiFactory);
        final SetupFactory adapterFactory = new SetupFactory(11);
        adapterLazy = new LazyValue(adapterFactory);
    }
}
