/*
 * Reports a search result for a fixed point when invoked with a tapped point, tagging it with a
 * source chosen by kind: GEONAMES for 0, SearchSources.elneViaSource.id for 1, and WIKIPEDIA
 * otherwise.
 */
package app.flow3;

import locus.api.objects.geoData.Point;

import app.search.SearchResult;
import app.search2.SearchSources;

public final class PointClickHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public final kotlin.jvm.functions.Function1 onResult;

    /**
     * This point goes into every SearchResult; the argument passed to invoke is only cast and
     * null-checked and is never reported.
     */
    public final Point point;

    public PointClickHandler(kotlin.jvm.functions.Function1 onResult, Point point, int i) {
        this.kind = i;
        this.onResult = onResult;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Point point = this.point;
        kotlin.jvm.functions.Function1 onResult = this.onResult;
        switch (this.kind) {
            case 0:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, "GEONAMES", point));
                return unit;
            case 1:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, SearchSources.elneViaSource.id, point));
                return unit;
            default:
                ((Point) obj).getClass();
                onResult.invoke(new SearchResult(null, "WIKIPEDIA", point));
                return unit;
        }
    }
}
