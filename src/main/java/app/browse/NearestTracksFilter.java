/*
 * Defines the fixed nearest-tracks search modifier: its filter uses a configured point sub-filter
 * with the default basic, geocache and track sub-filters, and its results are sorted by distance
 * without inversion.
 */
package app.browse;

import java.util.ArrayList;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer;
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack;
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.dbData.domain.model.filter.FilterBasic;
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

/**
 * Predefined search modifier which shows nearest tracks.
 */
public final class NearestTracksFilter extends SearchModifier {

    /**
     * Shared instance created once at class load, identified by the nearest_tracks id.
     */
    public static final NearestTracksFilter INSTANCE = new NearestTracksFilter(
            "nearest_tracks",
            new AnnotatedText(R.string.search_modifier_nearest_tracks, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_tracks, 6, null),
            false
    );

    public NearestTracksFilter(String id, AnnotatedText name, ResourceImage icon, boolean isCustom) {
        super(id, name, icon, isCustom);
    }

    /**
     * Each call returns a new DataFilter; the point sub-filter takes the same arguments as in
     * LastRecordedTracksFilter.
     */
    @Override
    public DataFilter getFilter() {
        return new DataFilter(0L, "",
                new FilterContainer(new FilterBasic(), new FilterPoint(
                        false, new ArrayList<>(), false, 0f),
                        new FilterGeocache(), new FilterTrack(), false));
    }

    /**
     * For this mode FolderSorter passes the tracks with LookupMode.NEAREST before computing
     * distance keys.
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
