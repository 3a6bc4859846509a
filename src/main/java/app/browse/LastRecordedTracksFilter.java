/*
 * Defines a fixed, non-custom search modifier with its id, label and icon, whose filter limits
 * results through configured point and track sub-filters and whose results are sorted by creation
 * time without inversion.
 */
package app.browse;

import java.util.ArrayList;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer;
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.dbData.domain.model.filter.FilterBasic;
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint;
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

/**
 * Predefined search modifier which shows last recorded tracks.
 */
public final class LastRecordedTracksFilter extends SearchModifier {

    /**
     * Shared instance built once at class load; the id string identifies this modifier.
     */
    public static final LastRecordedTracksFilter INSTANCE = new LastRecordedTracksFilter(
            "last_recorded_tracks",
            new AnnotatedText(R.string.search_modifier_last_rec_tracks, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_track_record, 6, null),
            false
    );

    public LastRecordedTracksFilter(String id, AnnotatedText name, ResourceImage icon, boolean isCustom) {
        super(id, name, icon, isCustom);
    }

    /**
     * A new DataFilter with fresh empty lists is built on each call, so changing one result does
     * not touch the next.
     */
    @Override
    public DataFilter getFilter() {
        return new DataFilter(0L, "",
                new FilterContainer(new FilterBasic(), new FilterPoint(
                        false, new ArrayList<>(), false, 0f),
                        new FilterGeocache(), new FilterTrack(true, true, false, new ArrayList<>()),
                        false));
    }

    /**
     * FolderSorter.sortItemsForView2 handles CREATED_TIME by negating the meta's invert flag
     * before sorting.
     */
    @Override
    public SortMode getSortMode() {
        return SortMode.CREATED_TIME;
    }

    @Override
    public boolean isSortInverted() {
        return false;
    }

}
