package app.flow3;

import locus.api.objects.geoData.Point;

import app.search.SearchResult;
import app.search2.SearchSources;

/**
 * Wraps the captured point in a SearchResult and passes it to onResult; kind sets the source
 * label.
 */
public final class PointClickHandler implements uk0.k_2 {
    public final int kind;

    public final uk0.k_2 onResult;

    public final Point point;

    public PointClickHandler(uk0.k_2 onResult, Point point, int i) {
        this.kind = i;
        this.onResult = onResult;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj) {
        ek0.z_2 unit = ek0.z_2.a;
        Point point = this.point;
        uk0.k_2 onResult = this.onResult;
        switch (this.kind) {
            case 0:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, "GEONAMES", point));
                return unit;
            case 1:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, SearchSources.onlineSource.elneViaSource, point));
                return unit;
            default:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, "WIKIPEDIA", point));
                return unit;
        }
    }
}
