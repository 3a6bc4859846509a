/*
 * Builds one of three objects over a shared GeoDataDatabase_Impl each time invoke is called,
 * choosing the class by the index fixed at construction: 0 gives a StyleReader, 1 a
 * FallbackProviderHolder.
 */
package app.db;

import app.data.FallbackProviderHolder;
import app.data.ProviderHolder;
import app.data.StyleReader;

import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class DaoFactory implements Function0 {
    public final int index;
    public final GeoDataDatabase_Impl database;

    public DaoFactory(GeoDataDatabase_Impl database, int index) {
        this.index = index;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        GeoDataDatabase_Impl geoDataDatabase_Impl = this.database;
        switch (i) {
            case 0:
                int styleDbVersion = GeoDataDatabase_Impl.VERSION;
                return new StyleReader(geoDataDatabase_Impl);
            case 1:
                int fallbackDbVersion = GeoDataDatabase_Impl.VERSION;
                return new FallbackProviderHolder(geoDataDatabase_Impl);
            // Any other index, including negatives and values above 2, falls through to a new
            // ProviderHolder, so no index ever fails here.
            default:
                int providerDbVersion = GeoDataDatabase_Impl.VERSION;
                return new ProviderHolder(geoDataDatabase_Impl);
        }
    }
}
