/*
 * Defines the fixed nearest-points search modifier: its filter combines the default basic, point
 * and geocache sub-filters with a configured track sub-filter, and its results are sorted by
 * distance without inversion.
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

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

/**
 * Predefined search modifier which shows nearest points.
 */
public final class NearestPointsFilter extends SearchModifier {

    /**
     * Shared instance created once at class load, identified by the nearest_points id.
     */
    public static final NearestPointsFilter INSTANCE = new NearestPointsFilter(
            "nearest_points",
            new AnnotatedText(R.string.search_modifier_nearest_points, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_points, 6, null),
            false
    );

    public NearestPointsFilter(String id, AnnotatedText name, ResourceImage icon, boolean isCustom) {
        super(id, name, icon, isCustom);
    }

    /**
     * Builds a new DataFilter on every call; the point sub-filter uses its default constructor,
     * unlike the nearest-tracks modifier.
     */
    @Override
    public DataFilter getFilter() {
        return new DataFilter(0L, "",
                new FilterContainer(new FilterBasic(), new FilterPoint(), new FilterGeocache(),
                        new FilterTrack(false, true, true, new ArrayList<>()),
                        false));
    }

    /**
     * In FolderSorter this mode keys points by coordinates and tracks by location, both measured
     * from the chosen reference location.
     */
    @Override
    public SortMode getSortMode() {
        return SortMode.DISTANCE;
    }

    @Override
    public boolean isSortInverted() {
        return false;
    }

}
