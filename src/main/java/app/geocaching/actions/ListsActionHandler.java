/*
 * Two-stage callback for opening the user's geocaching lists. Mode 0 ignores its argument and
 * publishes a mode 1 handler as a success on searchState. That handler, when invoked with the
 * activity, resets the search state and shows GcMyListsFragment restricted to bookmark and pocket
 * query list types. Both paths return Unit2.
 */
package app.geocaching.actions;

import android.os.Bundle;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.lists.GcMyListsFragment;
import app.locus.core.AppHelpers;

import app.values.Unit2;

import java.util.ArrayList;
import app.locus.core.CollectionUtils;

public final class ListsActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 publishes the next handler; any other value opens the lists dialog.
     */
    public final int action;
    public final GeocachingViewModel viewModel;

    public ListsActionHandler(GeocachingViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        Unit2 unit = Unit2.INSTANCE;
        GeocachingViewModel viewModel = this.viewModel;
        switch (action) {
            case 0:
                {
                    // The argument is not used in this mode.
                    viewModel.searchState.setSuccess(new ListsActionHandler(viewModel, 1));
                    return unit;
                }
            default:
                {
                    // The argument must be a BaseDrawerActivity, or the cast throws
                    // ClassCastException.
                    BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                    // Reset before the dialog opens, so searchState no longer holds this handler.
                    viewModel.searchState.reset();
                    Iterable types = CollectionUtils.listOf(new GcListDto.Type[]{GcListDto.Type.BOOKMARK, GcListDto.Type.POCKET_QUERY});
                    GcMyListsFragment fragment = new GcMyListsFragment();
                    Bundle bundle = new Bundle();
                    ArrayList<Integer> typeIds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(types, 10));
                    for (GcListDto.Type type : (Iterable<GcListDto.Type>) types) {
                        typeIds.add(Integer.valueOf(type.getId()));
                    }
                    // Type ids are stored as an int array under "types", in BOOKMARK then
                    // POCKET_QUERY order, so the array has two entries.
                    bundle.putIntArray("types", AppHelpers.toIntArray(typeIds));
                    fragment.setArguments(bundle);
                    // The fragment is shown under the tag "DIALOG_TAG_GC_MY_LISTS".
                    GeocachingUtils.showFragment(activityContext, fragment, "DIALOG_TAG_GC_MY_LISTS");
                    return unit;
                }
        }
    }
}
