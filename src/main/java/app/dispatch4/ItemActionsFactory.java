/*
 * Builds the option list for a folder item and runs the description action that list points to.
 * The order of the constructor arguments sets the kind. Item first gives kind 0, which returns a
 * description option and a centre option. Fragment first gives kind 1, the description action
 * itself, which the kind-0 list wires in as the description option's action.
 */
package app.dispatch4;

import android.app.Activity;

import app.values.Unit2;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;

import app.mapitems.FolderItem2;

import app.geo.GeoRect;

import app.connectivity.StringUtils;

import app.kml.Placemark;

import app.action.LambdaDispatcher;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

public final class ItemActionsFactory implements Function0 {
    public final int kind;
    public final ActiveItemsFragment fragment;
    public final FolderItem2 item;

    public ItemActionsFactory(ActiveItemsFragment fragment, FolderItem2 item) {
        this.kind = 1;
        this.fragment = fragment;
        this.item = item;
    }

    public ItemActionsFactory(FolderItem2 item, ActiveItemsFragment fragment) {
        this.kind = 0;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                GeoRect bounds = item.getBounds();
                // The description option is enabled only when the placemark's balloon HTML is not
                // empty. The centre option needs non-null, non-empty bounds and passes them, with
                // the fragment, to LambdaDispatcher kind 29.
                return CollectionsKt.listOf(new OptionalItem[]{new OptionalItem(new ResourceImage(R.drawable.ic_info, 6, null), null, new AnnotatedText(R.string.description, new AnnotatedText[0], 0L, 252), false, StringUtils.isNotEmpty(item.item.buildBalloonHtml()), new ItemActionsFactory(fragment, item), 10), new OptionalItem(new ResourceImage(R.drawable.ic_center_to, 6, null), null, new AnnotatedText(R.string.center_item, new AnnotatedText[0], 0L, 252), false, bounds != null && !bounds.isEmpty(), new LambdaDispatcher(29, bounds, fragment), 10)});
            default:
                Activity activity = fragment.getActivity();
                Placemark placemark = item.item;
                String name = placemark.getName().toString();
                String description = placemark.buildBalloonHtml().toString();
                // Reads the name and balloon HTML here and passes them, with the activity, to a
                // runnable posted on the activity's UI thread.
                activity.runOnUiThread(new androidx.car.app.utils.c_2(3, activity, null, name, description));
                return Unit2.INSTANCE;
        }
    }
}
