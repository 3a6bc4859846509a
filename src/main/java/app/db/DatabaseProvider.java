package app.db;

import app.db2.DbTracksProvider;
import app.util7.AppUtils;

/** The app's databases, under the name RateUsManager uses. */
public final class DatabaseProvider {

    private DatabaseProvider() {
    }

    /** The tracks database, opened on first use (see AppUtils.getTracksDatabase). */
    public static DbTracksProvider getTracksDatabase() {
        return AppUtils.getTracksDatabase();
    }
}
