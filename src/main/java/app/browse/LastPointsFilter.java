/*
 * Defines the single search modifier preset LAST_POINTS. It searches with a filter built from
 * default basic, point and geocache filters plus a configured track filter, and sorts by creation
 * time without inversion.
 */
package app.browse;

import java.util.ArrayList;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer;
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint;
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.dbData.domain.model.filter.FilterBasic;
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

public final class LastPointsFilter extends SearchModifier {
    /**
     * Shared preset with id "last_points", a string label and a points icon. The false flag is
     * handed to SearchModifier unchanged.
     */
    public static final LastPointsFilter LAST_POINTS = new LastPointsFilter("last_points",
            new AnnotatedText(R.string.search_modifier_last_points, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_points, 6, null), false);

    @Override // app.browse.SearchModifier
    public final DataFilter getFilter() {
        // Each call builds a new filter, so a caller that changes the result does not change what
        // later calls return.
        return new DataFilter(0L, "",
                new FilterContainer(new FilterBasic(), new FilterPoint(), new FilterGeocache(),
                        new FilterTrack(false, true, true, new ArrayList<>()), false));
    }

    @Override // app.browse.SearchModifier
    public final SortMode getSortMode() {
        // Because isSortInverted returns false, the order is the plain creation-time order of
        // SortMode.
        return SortMode.CREATED_TIME;
    }

    @Override // app.browse.SearchModifier
    public final boolean isSortInverted() {
        return false;
    }

    public LastPointsFilter(String str, AnnotatedText annotatedText, ResourceImage resourceImage, boolean z) {
        super(str, annotatedText, resourceImage, z);
    }
}
