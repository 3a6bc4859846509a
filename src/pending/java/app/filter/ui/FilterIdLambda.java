/*
 * Handles an item id delivered as a callback result. Kinds 0 to 3 only dismiss the fragment, and
 * any other kind opens content visibility for the view model's current item with the received id
 * attached.
 */
package app.filter.ui;

import java.util.List;

import app.actions6.VisibilityAction;
import app.dialog.BaseDrawerActivity;
import app.items.ItemClickAction;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.map.util.GeoHelper;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class FilterIdLambda implements Function1 {

    public final int $kind;
    public final DataFilterFragment screen;

    public FilterIdLambda(DataFilterFragment screen, int kind) {
        this.$kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        DataFilterFragment dataFilterFragment = screen;
        Long l = (Long) obj;
        // A null id throws here before any kind is handled.
        l.getClass();
        switch ($kind) {
            case 0:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
            case 1:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
            case 2:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
            case 3:
                dataFilterFragment.dismiss();
                return Unit2.INSTANCE;
            default:
                BaseDrawerActivity activity = dataFilterFragment.requireActivity();
                Long l2 = dataFilterFragment.createViewModel().itemId;
                // Throws when the view model has no itemId, so this kind needs one set before it
                // runs.
                l2.getClass();
                List arrayList = AppHelpers.singletonList(l2);

                // negative ids are passed on as "no item"
                Long l3 = l;
                long j = l3;
                // For example, an id of -1 is sent as null, while 0 or 42 are sent unchanged.
                boolean z = j < 0;
                if (z) {
                    l3 = null;
                }
                ItemClickAction item = new ItemClickAction(8);

                // Shows the SHOW_FILTER action for a one-item list holding the view model's item;
                // the received id, or null, is passed with it.
                GeoHelper.showContentVisibility(activity, VisibilityAction.SHOW_FILTER, arrayList, false, CollectionsKt.emptyList(), CollectionsKt.emptyList(), true, l3, item);
                return Unit2.INSTANCE;
        }
    }
}
